/*
 * Drives the submit-bug tab of MainActivity, logged in as admin, and checks which toast each press
 * of submit raises as the form is filled field by field. The submit helper clicks and compares the
 * newest toast with a string resource. The first test follows the required-field checks and how
 * the chosen person type changes which codes are required. The second shows a pending upload and a
 * failed upload each keeping the ticket out of the stub server's store.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import info.hoang8f.android.segmented.SegmentedGroup;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import stubserver.StubServer;

/** The submit form's checks in their order, and the upload states that hold a ticket back. */
public class SubmitRulesTest extends TicketTestBase {

    private static void submit(MainActivity main, int toast) {
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals(Resources.string(toast), latestToast());
    }

    private static MainActivity form() {
        MainActivity main = startMain("admin", "admin123");
        tab(main, R.id.submitBug);
        return main;
    }

    private static String hint(MainActivity main, int id) {
        return ((EditText) main.findViewById(id)).getHint().toString();
    }

    @Test
    public void checksRunInOrderAndFollowThePersonType() {
        MainActivity main = form();
        // Counted first so the last assertion proves that none of the refused presses stored a
        // ticket.
        int before = StubServer.store().tickets().size();
        // With nothing filled the unit is asked for; choosing the first item of each popup in turn
        // moves the complaint on to priority and then explanation, so the checks stop at the first
        // gap.
        submit(main, R.string.enter_unit);
        pick(main.findViewById(R.id.popup_unit_bug), 0);
        submit(main, R.string.enter_priority);
        pick(main.findViewById(R.id.popup_priority_bug), 0);
        submit(main, R.string.enter_explain_error);
        pick(main.findViewById(R.id.popup_explains_bug), 0);

        SegmentedGroup types = main.findViewById(R.id.segment_person_types);
        // The person-type buttons appear some time after the form does, so the test waits until
        // all three are present.
        waitFor(() -> types.getChildCount() == 3);
        String star = Resources.string(R.string.necessary_title);
        // The necessary_title mark ends a hint when that field is required; before any type is
        // chosen the code carries no mark.
        assertFalse(hint(main, R.id.edt_code).contains(star));
        // Index 1 is the second button; choosing it writes its label into the code hint and marks
        // both codes required.
        RadioButton professor = (RadioButton) types.getChildAt(1);
        professor.setChecked(true);
        assertTrue(hint(main, R.id.edt_code).contains(professor.getText()));
        assertTrue(hint(main, R.id.edt_nationalcode).endsWith(star));
        assertTrue(hint(main, R.id.edt_code).endsWith(star));
        submit(main, R.string.enter_professor_national_code);
        ((EditText) main.findViewById(R.id.edt_nationalcode)).setText("0012345678");
        // A national code alone is not enough: the same toast stays until the code is filled too,
        // and then the description is asked for.
        submit(main, R.string.enter_professor_national_code);
        ((EditText) main.findViewById(R.id.edt_code)).setText("98765");
        submit(main, R.string.enter_description);

        ((RadioButton) types.getChildAt(2)).setChecked(true);
        // The third type drops the national code's mark but keeps the code's.
        assertFalse(hint(main, R.id.edt_nationalcode).contains(star));
        assertTrue(hint(main, R.id.edt_code).endsWith(star));
        ((EditText) main.findViewById(R.id.edt_nationalcode)).setText("");
        ((EditText) main.findViewById(R.id.edt_code)).setText("");
        // With both fields emptied, the third type still raises that same toast.
        submit(main, R.string.enter_professor_national_code);
        assertEquals(before, StubServer.store().tickets().size());
    }

    @Test
    public void pendingOrFailedUploadHoldsTheTicketBack() {
        MainActivity main = form();
        pick(main.findViewById(R.id.popup_unit_bug), 0);
        pick(main.findViewById(R.id.popup_priority_bug), 0);
        pick(main.findViewById(R.id.popup_explains_bug), 0);
        ((EditText) main.findViewById(R.id.edt_description)).setText("پیوست را ببینید");
        // With every text field filled, only the attachment can hold the ticket back.
        int before = StubServer.store().tickets().size();

        // pending: submitted while the upload is on its way
        storageFile("pending.png", new byte[]{1, 2, 3});
        pick(main, main.findViewById(R.id.btn_file_pick), "pending.png");
        // Submit is pressed while the three-byte file is still uploading; the store stays the same
        // even after the success toast.
        main.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> Resources.string(R.string.success_upload).equals(latestToast()));
        assertEquals(before, StubServer.store().tickets().size());

        // failed: the picked file is gone by the time it is sent
        main.findViewById(R.id.btn_file_pick).performClick();
        // The picker's request is taken by hand and answered with a file whose path was never
        // written, so the upload fails.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        MediaFile gone = new MediaFile();
        gone.setName("gone.png");
        gone.setPath(main.getFilesDir() + "/gone.png");
        gone.setMimeType("image/png");
        shadowOf(main).receiveResult(started, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("MEDIA_FILES", new ArrayList<>(Collections.singletonList(gone))));
        // Once the failed_upload toast shows, a press raises the uploading message and still
        // stores nothing.
        waitFor(() -> Resources.string(R.string.failed_upload).equals(latestToast()));
        submit(main, R.string.uploading);
        assertEquals(before, StubServer.store().tickets().size());
    }
}
