/*
 * Main screen that shows the signed-in user's name in the toolbar, an audio bar inherited from
 * MediaActivity, and a bottom navigation bound to a Navigation component host. initView runs from
 * setContentView and sets up the toolbar, the audio views and the navigation in that order. Each
 * tab selection is checked against the user's menu permissions from preferences before navigating.
 * A back press pops the nested navigation back stack when it has entries; otherwise a second press
 * within two seconds finishes the activity.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.List;

public class MainActivity extends MediaActivity {

    private PreferencesUtil preferencesUtil = PreferencesUtil.newInstance();
    /**
     * Set by the first back press at the root and cleared 2000 ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    void initView() {
        initToolbar();
        initAudio(
                findViewById(R.id.layout_audio),
                findViewById(R.id.btn_play),
                findViewById(R.id.btn_close),
                findViewById(R.id.txt_title),
                findViewById(R.id.loading));
        initNavBottom();
    }

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without a toolbar skips the user check and the title setup.
        if (toolbar == null) {
            return;
        }
        // With no stored user there is no name to show, so the login screen opens instead.
        if (preferencesUtil.user() == null) {
            Utils.showActivity(this, LoginActivity.class);
        } else {
            ((TextView) findViewById(R.id.txt_title_toolbar)).setText(String.format("%s %s", preferencesUtil.user().getUser().getFirstName(), preferencesUtil.user().getUser().getLastName()));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initNavBottom() {
        BottomNavigationView navigationView = findViewById(R.id.main_bottomNavigation);
        // This tab is selected before the listener is attached, so the initial selection goes
        // through no permission check.
        navigationView.setSelectedItemId(R.id.reportBug);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The menus are read from the stored user on every selection, so changes to that
                // user take effect without recreating the screen.
                List<UserRes.Menu> menus = PreferencesUtil.newInstance().user().getUser().getMenus();

                boolean ok = true;

                // Three tabs need a matching action and controller pair under "Ticket". Any other
                // tab passes without a check.
                if (item.getItemId() == R.id.inboxBug) {

                    if (!UserRes.Menu.isExistControllerAction(menus, "ResponseToTicketRequests", "Ticket")) {
                        ok = false;
                    }

                } else if (item.getItemId() == R.id.myInboxBug) {

                    if (!UserRes.Menu.isExistControllerAction(menus, "MyTickets", "Ticket")) {
                        ok = false;
                    }

                } else if (item.getItemId() == R.id.submitBug) {

                    if (!UserRes.Menu.isExistControllerAction(menus, "Index", "Ticket")) {
                        ok = false;
                    }

                }

                if (ok) {
                    // Pops the current destination before navigating, so switching tabs does not
                    // stack screens.
                    // At the start destination there is nothing beneath to keep, and popping it
                    // would leave no current destination to navigate from.
                    if (navController.getCurrentDestination().getId() != navController.getGraph().getStartDestination())
                        navController.popBackStack();
                    return NavigationUI.onNavDestinationSelected(item, navController);
                } else {
                    // Access is refused by opening NoAccessUserActivity and returning false, so
                    // the tab does not become selected.
                    Utils.showActivity(MainActivity.this, NoAccessUserActivity.class, null, false);
                    return false;
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.logout) {
            // Does the same as logOut in BaseActivity: it clears the stored user and opens the
            // login screen.
            preferencesUtil.user(null);
            Utils.showActivity(MainActivity.this, LoginActivity.class);
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        Fragment primaryNavFragment = fm.findFragmentById(R.id.nav_host_fragment);
        // The navigation fragments are stacked in the nav host's child fragment manager, so that
        // back stack decides whether back can still pop a screen.
        FragmentManager childFm = primaryNavFragment.getChildFragmentManager();

        int count = childFm.getBackStackEntryCount();

        if (count >= 1) {
            super.onBackPressed();
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
            } else {
                doubleBackToExitPressedOnce = true;
                Utils.toast(R.string.twice_exit);
                // Example: a press at 0 s shows the toast, and another at 1.5 s finishes the
                // activity. A second press at 2.5 s finds the flag cleared and only shows the
                // toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }
}
