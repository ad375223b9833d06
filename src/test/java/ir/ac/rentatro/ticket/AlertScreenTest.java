/*
 * Builds NoAccessUserActivity under Robolectric through open and checks the status text and what
 * tapping OK does for each action. With no action the screen shows the no-access message and OK
 * finishes it. OpenUrl starts a view intent for the action data. DownloadApp either saves the file
 * from the server into the public Downloads folder and starts an installer on a content URI, or,
 * without storage permission, requests WRITE_EXTERNAL_STORAGE. Each test builds its own activity.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity.ActionAlert;

/** Job 15: the alert screen, its text and its three OK actions. */
public class AlertScreenTest extends AppTestBase {

    /**
     * A null action puts no extras, so the activity falls back to its default text. Otherwise the
     * data is handed to the action before the action goes into the intent with the fixed alert
     * text.
     */
    private static NoAccessUserActivity open(ActionAlert action, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoAccessUserActivity.class);
        if (action != null) {
            action.setActionData(data);
            intent.putExtra("alertText", "متن هشدار").putExtra("actionAlert", action);
        }
        // setup runs create, start and resume, so the views exist and clicks reach their
        // listeners.
        return Robolectric.buildActivity(NoAccessUserActivity.class, intent).setup().get();
    }

    @Test
    public void defaultShowsNoAccessAndOkCloses() {
        NoAccessUserActivity alert = open(null, null);
        assertEquals(Resources.string(R.string.no_access_message), ((TextView) alert.findViewById(R.id.txt_status)).getText().toString());
        alert.findViewById(R.id.btn_ok).performClick();
        // Nothing destroys the activity here, so finish is seen only through isFinishing.
        assertTrue(alert.isFinishing());
    }

    @Test
    public void openUrlViewsTheAddress() {
        NoAccessUserActivity alert = open(ActionAlert.OpenUrl, "https://example.org/help");
        assertEquals("متن هشدار", ((TextView) alert.findViewById(R.id.txt_status)).getText().toString());
        alert.findViewById(R.id.btn_ok).performClick();
        // The shadow records started intents instead of launching them; this takes the one the OK
        // click started.
        Intent view = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
    }

    @Test
    public void downloadAppFetchesTheUpdateAndOpensTheInstaller() {
        // With the permission granted, the click takes the download branch rather than the request
        // checked in downloadAppWithoutStorageAsksForIt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Downloads folder lies in external storage; FileProvider
        // caches its roots for the process, and each Robolectric test has new folders.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The target folder must exist before the download writes into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // Swapping in an empty map drops roots cached by an earlier test, so the content URI is
        // built against this test's folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        NoAccessUserActivity alert = open(ActionAlert.DownloadApp, Constants.BASE_URL + "Common/DownloadFile?link=/Files/lmsplus.apk");
        alert.findViewById(R.id.btn_ok).performClick();
        // The download completes off the main thread, so this polls until the installer intent has
        // been recorded.
        waitFor(() -> shadowOf(alert).peekNextStartedActivity() != null);
        assertEquals(Resources.string(R.string.downloading), latestToast());
        Intent install = shadowOf(alert).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI, not a file path, means the saved file is shared through the app's
        // FileProvider.
        assertEquals("content", install.getData().getScheme());
        assertEquals("ir.ac.rentatro.ticket.provider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lmsplus.apk");
        // A non-empty file shows the response bytes were written, not just that the installer was
        // started.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void downloadAppWithoutStorageAsksForIt() {
        // No permission is granted in this test, so the click takes the request branch instead of
        // downloading.
        NoAccessUserActivity alert = open(ActionAlert.DownloadApp, Constants.BASE_URL + "Common/DownloadFile?link=/Files/lmsplus.apk");
        alert.findViewById(R.id.btn_ok).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(alert).getLastRequestedPermission().requestedPermissions);
    }
}
