/*
 * Checks the admin inbox: paging, the expanded details of a row, and the jump to that row's
 * conversation. waiting() counts the store's open tickets from other users, which is what admin
 * should see. The test uses that count to bound the second page, and ConversationTest and
 * MediaTest reuse it and text. Store values are looked up through the stub server's title tables
 * and compared with the rendered text.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.format.DateTimeFormatter;

import org.junit.Test;

import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.fragments.bug.ticket.BugConversationFragment;
import stubserver.Store;
import stubserver.StubServer;

/** Job 5: the inbox, its pages, a row's details and its conversation. */
public class InboxTest extends TicketTestBase {

    /**
     * Reads a TextView's text by id under root, and fails with a cast error if the view is
     * something else.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tickets waiting for admin, who answers every unit: open ones of other users. */
    static long waiting() {
        // Status 4 is a closed ticket and admin's own tickets are left out, so this count matches
        // what the inbox can list.
        return StubServer.store().tickets().stream().filter(t -> t.statusId != 4 && !"admin".equals(t.creator)).count();
    }

    @Test
    public void pagesExpandAndOpenTheConversation() {
        MainActivity main = startMain("admin", "admin123");
        tab(main, R.id.inboxBug);
        RecyclerView list = main.findViewById(R.id.recycler_bug_inbox);
        // The first page holds exactly 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        dragToEnd(list);
        // Dragging to the end loads a second page, and the list stops at 20 rows or at the waiting
        // count if that is smaller. With 14 waiting, it ends at 14.
        waitForRows(list, Math.min(20, waiting()));

        // an expanded row scrolled away leaves no open panel on the rows that reuse its holder
        list.scrollToPosition(0);
        // Row 0 is expanded, then the list scrolls 40 pixels at a time. At each step every
        // attached child other than position 0 must still have its details hidden.
        row(list, 0).performClick();
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 40);
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAdapterPosition(list.getChildAt(i)) != 0)
                    assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.layout_details).getVisibility());
        }

        list.scrollToPosition(0);
        View row = row(list, 0);
        // This is the same selection as ConversationTest.openFirst: the last waiting ticket in the
        // store is expected in row 0.
        Store.Ticket t = StubServer.store().tickets().stream().filter(x -> x.statusId != 4 && !"admin".equals(x.creator))
                .reduce((a, b) -> b).get();
        row.performClick();
        waitFor(() -> row.findViewById(R.id.layout_details_content).getVisibility() == View.VISIBLE);
        Store s = StubServer.store();
        // Both the row summary and the subject field show the error type's title.
        assertEquals(s.title("errorTypes", t.errorTypeId), text(row, R.id.txt_context));
        assertEquals(s.title("errorTypes", t.errorTypeId), text(row, R.id.txt_request_subject));
        assertEquals(s.title("priorities", t.priorityId), text(row, R.id.txt_priority));
        // the server's own Persian calendar dates the row; the details add the time
        assertEquals(text(row, R.id.txt_date).replace('/', '-') + " " + t.created.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                text(row, R.id.txt_subject_date));
        assertEquals(s.title("personTypes", t.personTypeId), text(row, R.id.txt_person_type));
        assertEquals(t.lessonName, text(row, R.id.txt_lesson_name));
        assertEquals(t.lessonCode, text(row, R.id.txt_lesson_code));
        assertEquals(s.title("internetProviders", t.internetProviderId), text(row, R.id.txt_network));
        row.findViewById(R.id.btn_show_conversations).performClick();
        // The button switches fragments at once, without waiting, and the conversation lists one
        // row per stored post.
        assertEquals(BugConversationFragment.class, current(main).getClass());
        RecyclerView posts = main.findViewById(R.id.recycler_bug_conversation);
        assertEquals(t.posts.size(), posts.getAdapter().getItemCount());
        assertEquals(t.posts.get(0).comment, text(row(posts, 0), R.id.txt_context));
    }
}
