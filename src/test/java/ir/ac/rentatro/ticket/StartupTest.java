/*
 * Covers the launcher's start-up check against the stub server. A fresh start shows the wait text
 * and opens login. A stored user loads the basic data into preferences and reaches the main
 * screen. A different latest version opens the update alert, and a server that is down shows
 * retry, which runs the check again. An expired token sends the user to login and clears the
 * stored user. Tests that change shared state, such as a system property or the server, undo it in
 * finally blocks so later tests start clean.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.net.URI;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;
import ir.ac.rentatro.ticket.view.activity.LoginActivity;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity;
import stubserver.StubServer;

/** Job 1: the start-up check of FetchBasicDataActivity, the launcher. */
public class StartupTest extends AppTestBase {

    private FetchBasicDataActivity launch() {
        return Robolectric.buildActivity(FetchBasicDataActivity.class).setup().get();
    }

    @Test
    public void freshStartShowsTheLauncherThenOpensLogin() {
        FetchBasicDataActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_status).getVisibility());
        assertEquals(Resources.string(R.string.please_wait), ((TextView) activity.findViewById(R.id.txt_status)).getText().toString());
        next(activity, LoginActivity.class);
    }

    @Test
    public void storedUserLoadsBasicDataThenOpensMain() {
        // After startMain the preferences are expected to hold the loaded terms and units, and the
        // stub's five ratings.
        startMain("admin", "admin123");
        PreferencesUtil pref = PreferencesUtil.newInstance();
        assertFalse(pref.terms().isEmpty());
        assertFalse(pref.units().isEmpty());
        assertEquals(5, pref.ratings().size());
    }

    @Test
    public void anotherVersionOffersTheUpdate() {
        // The stub reads this property as its latest version; clearing it in finally keeps other
        // tests on the matching version.
        System.setProperty("stub.latestVersion", "2.0");
        try {
            NoAccessUserActivity alert = next(launch(), NoAccessUserActivity.class);
            assertEquals(Resources.string(R.string.need_update), ((TextView) alert.findViewById(R.id.txt_status)).getText().toString());
            assertEquals(Resources.string(R.string.download_new_app), ((Button) alert.findViewById(R.id.btn_ok)).getText().toString());
        } finally {
            System.clearProperty("stub.latestVersion");
        }
    }

    @Test
    public void serverDownShowsRetryThatRerunsTheVersionCheck() {
        // The port is kept so the server can be restarted on the same address the app calls; the
        // restart is in finally so the shared server is back even if the wait fails.
        int port = URI.create(server.url()).getPort();
        server.stop();
        FetchBasicDataActivity activity = launch();
        View retry = activity.findViewById(R.id.btn_try_again);
        TextView status = activity.findViewById(R.id.txt_status);
        try {
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            server = StubServer.start(port);
        }
        assertEquals(Resources.string(R.string.error_try_again), status.getText().toString());

        // Retry is clicked only after the server is back, so the repeated check succeeds and leads
        // to login.
        retry.performClick();
        assertEquals(Resources.string(R.string.please_wait), status.getText().toString());
        next(activity, LoginActivity.class);
    }

    @Test
    public void unauthorisedWhileLoadingLogsOut() {
        signIn("admin", "admin123");
        // The stored token is replaced with one the stub does not accept, so loading fails as
        // unauthorised.
        PreferencesUtil.newInstance().token("expired");
        FetchBasicDataActivity activity = launch();
        next(activity, LoginActivity.class);
        assertEquals(Resources.string(R.string.need_to_login), ((TextView) activity.findViewById(R.id.txt_status)).getText().toString());
        assertNull(PreferencesUtil.newInstance().user());
    }
}
