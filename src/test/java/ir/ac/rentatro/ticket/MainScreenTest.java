/*
 * Covers the main screen's toolbar, bottom tabs, access check, logout and back handling. It also
 * covers the forced logout when a checked call returns 401. Each test starts MainActivity as a
 * given user and reads state from the navigation destination, the preferences and the activities
 * started.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.LoginActivity;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity;

/** Job 3: the main screen; job 16: a 401 on a checked call logs out. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void toolbarNamesTheUserAndTabsNavigate() {
        MainActivity main = startMain("admin", "admin123");
        assertEquals("مدیر سامانه", ((TextView) main.findViewById(R.id.txt_title_toolbar)).getText().toString());
        BottomNavigationView bottom = main.findViewById(R.id.main_bottomNavigation);
        // The app opens on the report tab, and selecting each tab in turn makes it the navigation
        // destination.
        assertEquals(R.id.reportBug, destination(main));
        for (int tab : new int[]{R.id.inboxBug, R.id.myInboxBug, R.id.submitBug, R.id.reportBug}) {
            bottom.setSelectedItemId(tab);
            assertEquals(tab, destination(main));
        }
    }

    @Test
    public void tabNotGrantedOpensTheAlertAndKeepsTheSelection() {
        // The limited user has no grant for the inbox. Selecting it opens NoAccessUserActivity,
        // and both the selection and the destination stay on reports.
        MainActivity main = startMain("limited", "limited123");
        BottomNavigationView bottom = main.findViewById(R.id.main_bottomNavigation);
        bottom.setSelectedItemId(R.id.inboxBug);
        next(main, NoAccessUserActivity.class);
        assertEquals(R.id.reportBug, bottom.getSelectedItemId());
        assertEquals(R.id.reportBug, destination(main));
    }

    @Test
    public void logoutClearsTheUser() {
        MainActivity main = startMain("admin", "admin123");
        // Logging out clears the stored user before the login screen opens.
        shadowOf(main).clickMenuItem(R.id.logout);
        assertNull(PreferencesUtil.newInstance().user());
        next(main, LoginActivity.class);
    }

    @Test
    public void backAtTheRootAsksTwiceThenExits() {
        MainActivity main = startMain("admin", "admin123");
        // The first back press at the root only shows a toast. The second finishes the activity.
        main.onBackPressed();
        assertEquals(Resources.string(R.string.twice_exit), latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unauthorisedCallLogsOutAsANewTask() {
        MainActivity main = startMain("admin", "admin123");
        // The token is replaced, so the inbox load triggered by the tab gets a 401.
        PreferencesUtil.newInstance().token("expired");
        ((BottomNavigationView) main.findViewById(R.id.main_bottomNavigation)).setSelectedItemId(R.id.inboxBug);
        // The restart goes through the application context, so the test watches the application's
        // started activities rather than the activity's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, which clear the old task, and the stored token
        // becomes an empty string.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertEquals("", PreferencesUtil.newInstance().token());
    }
}
