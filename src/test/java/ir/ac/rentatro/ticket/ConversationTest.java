/*
 * Drives an admin through one ticket's conversation, from opening it through refused and accepted
 * posts to closing it with a rating. openFirst taps through the inbox to the conversation and
 * returns the matching store ticket. post fills and sends the new-post dialog. The single test
 * calls them in order, and each later step depends on the earlier ones: it first checks the
 * refused posts, then adds an answer with a file, then a referral, then a ready answer that closes
 * the ticket, and finally rates it. Store posts and adapter rows are counted from the same
 * starting size.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import stubserver.Store;
import stubserver.StubServer;

/** Job 7: a conversation, its posts, an answer, a referral, a ready answer and its rating. */
public class ConversationTest extends TicketTestBase {

    /** Opens the inbox's first row's conversation and answers the newest ticket waiting. */
    static Store.Ticket openFirst(MainActivity main) {
        // The inbox loads asynchronously, so the test waits for at least one row before touching
        // row 0.
        tab(main, R.id.inboxBug);
        RecyclerView list = main.findViewById(R.id.recycler_bug_inbox);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        // Tapping the row expands it, and the conversation button is only reachable once the
        // expanded panel shows it.
        row.performClick();
        waitFor(() -> row.findViewById(R.id.btn_show_conversations).getVisibility() == View.VISIBLE);
        row.findViewById(R.id.btn_show_conversations).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_bug_conversation) != null);
        // reduce((a, b) -> b) keeps the last open ticket not created by admin, and it throws if
        // none is waiting. The test relies on the inbox listing that ticket in row 0.
        return StubServer.store().tickets().stream().filter(t -> t.statusId != 4 && !"admin".equals(t.creator))
                .reduce((a, b) -> b).get();
    }

    /**
     * Opens the new-post dialog, attaches the file if one is named, types the text, chooses the
     * action (and its answer or unit, unless the choice is -1), sends.
     */
    static void post(MainActivity main, String text, int action, int choice, String file) {
        main.findViewById(R.id.btn_new_post).performClick();
        // The dialog is fetched right after the click, so every lookup below addresses this new
        // dialog and not an earlier one still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (file != null) {
            pick(main, dialog.findViewById(R.id.btn_file_pick), file);
            // Typing is held back until the upload toast appears, so the post is sent with the
            // uploaded file already attached.
            waitFor(() -> Resources.string(R.string.success_upload).equals(latestToast()));
        }
        ((EditText) dialog.findViewById(R.id.edt_description)).setText(text);
        // A negative action leaves the action popup untouched, which lets a test send a post with
        // no action type.
        if (action >= 0) pick(dialog.findViewById(R.id.popup_action_types), action);
        // A ready answer (action 1) and a referral (action 2) each need a second popup. A choice
        // of -1 leaves it empty so that validation can be checked.
        if (action == 1 && choice >= 0) pick(dialog.findViewById(R.id.popup_answers), choice);
        if (action == 2 && choice >= 0) pick(dialog.findViewById(R.id.popup_units), choice);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void answerReferAndCloseWithARating() {
        MainActivity main = startMain("admin", "admin123");
        Store.Ticket t = openFirst(main);
        RecyclerView posts = main.findViewById(R.id.recycler_bug_conversation);
        View first = row(posts, 0);
        // Row 0 shows the ticket's first post, and its date starts with "14", as the
        // Persian-calendar dates in the inbox do.
        assertEquals(t.posts.get(0).comment, InboxTest.text(first, R.id.txt_context));
        assertTrue(InboxTest.text(first, R.id.txt_date).startsWith("14"));
        // The starting post count is the baseline against which every later store and adapter size
        // is compared.
        int before = t.posts.size();

        // Action -1 skips the action popup, so the choice of 0 is ignored and the app refuses the
        // post for having no action type.
        post(main, "کوتاه", -1, 0, null);
        assertEquals(Resources.string(R.string.no_select_action_type), latestToast());
        // a refused post leaves the dialog open with its text
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("کوتاه", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_description)).getText().toString());
        // An action is chosen here, but this shorter text trips the minimum-length check instead.
        post(main, "خیر", 0, 0, null);
        assertEquals(Resources.string(R.string.min_chars_need), latestToast());
        // A ready answer with no answer chosen gets the same no-action-type toast, not a message
        // of its own.
        post(main, "پاسخ آماده‌ای انتخاب نشد", 1, -1, null);
        assertEquals(Resources.string(R.string.no_select_action_type), latestToast());
        post(main, "واحدی انتخاب نشد", 2, -1, null);
        assertEquals(Resources.string(R.string.no_unit), latestToast());
        // After the four refusals, neither the store nor the list has grown, and the new-post
        // button is still offered.
        settle();
        assertEquals(before, t.posts.size());
        assertEquals(before, posts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_new_post).getVisibility());

        // The file must exist in device storage before the dialog's picker can attach it.
        storageFile("browser.png", "cache cleared".getBytes());
        post(main, "مرورگر را عوض کنید", 0, 0, "browser.png");
        waitFor(() -> posts.getAdapter().getItemCount() == before + 1);
        Store.Post answer = t.posts.get(before);
        // An admin answer is stored with type 2 under the admin user, and its row shows the
        // admin's display name.
        assertEquals(2, answer.typeId);
        assertEquals("admin", answer.by);
        assertEquals("مرورگر را عوض کنید", InboxTest.text(row(posts, before), R.id.txt_context));
        assertEquals("مدیر سامانه", InboxTest.text(row(posts, before), R.id.txt_name));
        // The first post's author name is checked only for being non-empty, since another user
        // wrote it.
        assertFalse(InboxTest.text(first, R.id.txt_name).trim().isEmpty());

        assertTrue(answer.attachment.endsWith("browser.png"));
        assertEquals(View.VISIBLE, row(posts, before).findViewById(R.id.layout_attaches).getVisibility());

        // Choosing index 2 in the unit popup stores referred unit 3, so popup positions and unit
        // ids differ by one here. A post without a file has a null attachment and its row hides
        // the attachment area.
        post(main, "به واحد مالی ارجاع شد", 2, 2, null);
        waitFor(() -> posts.getAdapter().getItemCount() == before + 2);
        assertEquals(Integer.valueOf(3), t.posts.get(before + 1).referredUnitSectionId);
        assertEquals(null, t.posts.get(before + 1).attachment);
        assertEquals(View.GONE, row(posts, before + 1).findViewById(R.id.layout_attaches).getVisibility());

        // Sending a ready answer closes the ticket, setting status 4, which the inbox filters
        // treat as no longer waiting.
        post(main, "پاسخ آماده ارسال شد", 1, 0, null);
        waitFor(() -> t.statusId == 4);
        assertTrue(t.defaultAnswerId != null);
        // Once the ticket is closed, the new-post button is hidden and the closing panel appears
        // in its place.
        waitFor(() -> main.findViewById(R.id.btn_new_post).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_default_answer).getVisibility());
        View closing = main.findViewById(R.id.layout_default_answer);
        // The closing text must equal entry 0 of the answers popup in the last dialog, which is
        // the answer picked above.
        assertEquals(((SimplePopupView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_answers)).getData().get(0),
                InboxTest.text(closing, R.id.txt_default_answer));
        // Only the first ten characters, the date part, are compared, so the closing time may
        // differ from the answer's time on the same day.
        assertEquals(InboxTest.text(row(posts, before), R.id.txt_date).substring(0, 10), InboxTest.text(closing, R.id.txt_date_closed).substring(0, 10));
        RatingBar rating = main.findViewById(R.id.rating);
        // A closed ticket starts at one star before the user rates it.
        assertEquals(1f, rating.getRating(), 0);

        rating.setRating(4);
        // The listener is called by hand with fromUser true, so the app handles it like a tap. It
        // should send rating 4, which the store keeps as answerRateId 4.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        waitFor(() -> Integer.valueOf(4).equals(t.answerRateId));
        waitFor(() -> Resources.string(R.string.successful_rating).equals(latestToast()));
    }
}
