package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.model.request.AddTicketRequest;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import stubserver.StubServer;

/** Job 6: my tickets, with and without the closed ones. */
public class MyTicketsTest extends TicketTestBase {

    /** The status line of each row, bound as the list binds it, without scrolling (which loads pages). */
    @SuppressWarnings("unchecked")
    private static List<String> statuses(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(InboxTest.text(holder.itemView, R.id.txt_status));
        }
        return out;
    }

    private static long mine(boolean closedToo) {
        return StubServer.store().tickets().stream().filter(t -> "admin".equals(t.creator) && (closedToo || t.statusId != 4)).count();
    }

    @Test
    public void switchReloadsWithoutTheClosedOnes() {
        // ten more of admin's own, so that the list has a second page
        signIn("admin", "admin123");
        int[] added = {0};
        for (int i = 0; i < 10; i++) {
            new TicketRepository().addTicket(new AddTicketRequest().setUnitSectionId(1).setErrorTypeId(1).setPriorityId(1)
                    .setComment("کلاس باز نمی‌شود"), res -> added[0]++);
        }
        waitFor(() -> added[0] == 10);
        MainActivity main = startMain("admin", "admin123");
        tab(main, R.id.myInboxBug);
        RecyclerView list = main.findViewById(R.id.recycler_bug_inbox);
        waitFor(() -> list.getAdapter().getItemCount() >= Math.min(10, mine(true)));
        dragToEnd(list);
        waitForRows(list, Math.min(20, mine(true)));
        String closed = Resources.string(R.string.status) + " : " + StubServer.store().title("jobStatuses", 4);
        assertTrue(statuses(list).contains(closed));

        ((SwitchButton) main.findViewById(R.id.switch_closed)).setChecked(false);
        waitFor(() -> list.getAdapter().getItemCount() >= Math.min(10, mine(false)));
        assertTrue(mine(false) < mine(true));
        assertTrue(!statuses(list).contains(closed));

        // switched while the next page is on its way: the list starts again from the first page
        // (current() lets the main thread run, which can bring the page in: it is taken before the drag)
        View screen = current(main).getView();
        dragToEnd(list);
        // the screen's own spinner, not the one in a row's details
        View loading = screen.findViewById(R.id.loading);
        assertEquals(screen, loading.getParent());
        assertEquals(View.VISIBLE, loading.getVisibility());
        ((SwitchButton) main.findViewById(R.id.switch_closed)).setChecked(true);
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        settle();
        List<GetRequestsRes.Data> rows = ReflectionHelpers.getField(list.getAdapter(), "items");
        assertEquals(StubServer.store().tickets().stream().filter(t -> "admin".equals(t.creator)).reduce((a, b) -> b).get().id, (int) rows.get(0).getId());
    }
}
