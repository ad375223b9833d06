/*
 * Exercises the login form: correct credentials, an empty user name, a short password sent from
 * the keyboard, and a wrong password. type builds a fresh LoginActivity and fills both fields, so
 * it must run before any lookup on login. Results are read from the latest toast, from the stored
 * user and token, and from the activities started next.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;
import ir.ac.rentatro.ticket.view.activity.LoginActivity;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 2: the log-in form, bound to LoginVM through activity_login's binding. */
public class LoginTest extends AppTestBase {

    /**
     * Set by type, and each test uses only the activity it built.
     */
    private LoginActivity login;

    private void type(String user, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
    }

    private void assertToast(int message) {
        assertEquals(Resources.string(message), latestToast());
    }

    @Test
    public void rightCredentialsStoreTheUserAndOpenTheApp() {
        type("admin", "admin123");
        login.findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, so the test waits until the user has been saved in preferences.
        waitFor(() -> PreferencesUtil.newInstance().user() != null);
        assertEquals("admin", PreferencesUtil.newInstance().user().getUser().getUsername());
        assertFalse(PreferencesUtil.newInstance().token().isEmpty());
        // Three seconds of main-looper time pass so that delayed work runs before the checks on
        // which activity started next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Login starts FetchBasicDataActivity, and that activity in turn starts MainActivity.
        next(next(login, FetchBasicDataActivity.class), MainActivity.class);
    }

    @Test
    public void emptyUserNameIsRefused() {
        type("", "admin123");
        login.findViewById(R.id.btn_login).performClick();
        assertToast(R.string.enter_username);
    }

    @Test
    public void shortPasswordIsRefusedAlsoFromTheKeyboard() {
        type("admin", "ad");
        ((EditText) login.findViewById(R.id.edt_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertToast(R.string.min_password_len);
    }

    @Test
    public void wrongCredentialsStayOnTheForm() {
        type("admin", "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        View loading = login.findViewById(R.id.loading);
        // The loading view shows as soon as the request leaves and hides when the refusal arrives.
        // After that, no user is stored and no activity is started.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertNull(PreferencesUtil.newInstance().user());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
