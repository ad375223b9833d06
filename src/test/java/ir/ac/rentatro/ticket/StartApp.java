/*
 * A runnable entry point rather than a check. It starts the launcher activity and follows each
 * activity it starts, for up to five hops, building each target with the intent that opened it. It
 * then idles for three seconds and prints the text of every visible view on the screen it reached.
 */
package ir.ac.rentatro.ticket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;

/**
 * The README's start command (not one of the tests): starts the app as Android does, TicketApp
 * then the launcher activity, follows the activities it opens against the server named by
 * ticket.baseUrl, and prints the screen it reaches.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(FetchBasicDataActivity.class).setup().get();
        for (int step = 0; step < 5; step++) {
            Intent intent = null;
            // Each hop polls up to 150 times, idling the looper and sleeping 20 ms, so a slow
            // server reply still has time to start the next activity.
            for (int i = 0; i < 150 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            // The walk stops when nothing is started, or when the intent names no component.
            if (intent == null || intent.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        }
        // Three more seconds of idle let late replies fill the final screen before it is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so empty form fields still print their label.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
