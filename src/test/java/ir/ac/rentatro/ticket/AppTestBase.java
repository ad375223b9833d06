package ir.ac.rentatro.ticket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.repository.UserRepository;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.custom.SimplePopupWindow;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server replacement, started once on a free port
 * of 127.0.0.1 unless ticket.baseUrl already names a server; starts with no stored user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null && System.getProperty("ticket.baseUrl") == null) {
            server = StubServer.start(0);
            System.setProperty("ticket.baseUrl", server.url());
        }
        PreferencesUtil.newInstance().user(null);
        PreferencesUtil.newInstance().token("");
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, as replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper for half a second more, so that a reply not waited for can show. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of the latest toast, whether plain or in the app's toast_layout (Utils.toast). */
    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Logs in through the app's own repository, which stores the token and the user. */
    protected static void signIn(String user, String password) {
        boolean[] done = {false};
        new UserRepository().auth(user, password, model -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Signs in, then starts the app as Android does and follows it to the main screen. */
    protected static MainActivity startMain(String user, String password) {
        signIn(user, password);
        FetchBasicDataActivity launcher = Robolectric.buildActivity(FetchBasicDataActivity.class).setup().get();
        return next(launcher, MainActivity.class);
    }

    /** The fragment the nav host shows, once pending transactions have run. */
    protected static Fragment current(MainActivity main) {
        waitFor(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    protected static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** Lays the screen out at 1080x1920 so lists and pagers bind their rows. */
    protected static void layout(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the item of the popup's list, as the user does in its drop-down, once it has loaded. */
    protected static void pick(SimplePopupView popup, int index) {
        waitFor(() -> popup.getData() != null && popup.getData().size() > index);
        SimplePopupWindow window = ReflectionHelpers.getField(popup, "simplePopupWindows");
        window.getListView().performItemClick(null, index, index);
    }

    /** Saves the screen's state through a Parcel, as Android does before it ends the process, and starts the app again from it. */
    protected static MainActivity restore(MainActivity main) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(restored).get();
        layout(again);
        return again;
    }

    /** Waits for the activity to start another one, and starts that one as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("opened " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
