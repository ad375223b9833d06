/*
 * Drives the submit tab as a user would: it picks from each popup, fills the text fields, attaches
 * a file written to storage, and submits. It then reads the newest ticket back from the stub
 * server's store to check every value that was sent, and checks that the form was emptied. The
 * test waits for the upload's success toast before it clicks submit, because the post is expected
 * to carry the stored attachment name.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import info.hoang8f.android.segmented.SegmentedGroup;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.fragments.bug.BugSubmitFragment;
import stubserver.Store;
import stubserver.StubServer;

/** Job 4: a new ticket, from the submit tab to the server. */
public class NewTicketTest extends TicketTestBase {

    @Test
    public void completeFormCreatesTheTicketAndClears() {
        MainActivity main = startMain("admin", "admin123");
        BugSubmitFragment submit = tab(main, R.id.submitBug);
        SimplePopupView unit = main.findViewById(R.id.popup_unit_bug);
        // The unit popup is expected to hold the stub's four units before anything is picked.
        assertEquals(4, unit.getData().size());
        // The asserts below expect unit index 1 to arrive as unitSectionId 2, priority index 2 as
        // priorityId 3 and provider index 1 as internetProviderId 2. Error-type id 6 comes from
        // the stub's list, not from the index.
        pick(unit, 1);
        pick(main.findViewById(R.id.popup_explains_bug), 2);
        pick(main.findViewById(R.id.popup_priority_bug), 2);
        pick(main.findViewById(R.id.popup_net_provider), 1);
        SegmentedGroup types = main.findViewById(R.id.segment_person_types);
        // The person-type buttons are added only after their data loads, so the test waits for all
        // three. The first one is checked by default, which is why personTypeId 1 is expected.
        waitFor(() -> types.getChildCount() == 3);
        assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
        EditText description = main.findViewById(R.id.edt_description);
        ((EditText) main.findViewById(R.id.edt_lesson_name)).setText("ریاضی");
        ((EditText) main.findViewById(R.id.edt_lesson_code)).setText("1234");
        EditText code = main.findViewById(R.id.edt_code);
        code.setText("4001");
        description.setText("کلاس قطع می‌شود");
        storageFile("error.png", "PNG screenshot".getBytes());
        pick(main, main.findViewById(R.id.btn_file_pick), "error.png");
        waitFor(() -> Resources.string(R.string.success_upload).equals(latestToast()));
        // The count is taken before the click, so the new ticket is looked up at index "before",
        // the first slot added after it.
        int before = StubServer.store().tickets().size();
        main.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> StubServer.store().tickets().size() > before);
        // The store can grow before the response reaches the app, so the test also waits for the
        // success toast before reading the form.
        waitFor(() -> Resources.string(R.string.successful).equals(latestToast()));
        Store.Ticket t = StubServer.store().tickets().get(before);
        assertEquals(2, t.unitSectionId);
        assertEquals(6, t.errorTypeId);
        assertEquals(3, t.priorityId);
        assertEquals(1, t.personTypeId);
        assertEquals(2, t.internetProviderId);
        assertEquals("ریاضی", t.lessonName);
        assertEquals("1234", t.lessonCode);
        assertEquals("4001", t.personCode);
        assertEquals("کلاس قطع می‌شود", t.posts.get(0).comment);
        String stored = t.posts.get(0).attachment;
        assertTrue(stored, stored.endsWith("error.png"));
        assertEquals("PNG screenshot", new String(StubServer.store().file(stored)));
        // After a successful submit, the description and code fields are expected to be cleared.
        assertEquals("", description.getText().toString());
        assertEquals("", code.getText().toString());
    }
}
