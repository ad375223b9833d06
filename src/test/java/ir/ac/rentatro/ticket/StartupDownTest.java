package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;

/** Job 1's failure path: the app started as Android does, with no server where it points. */
@RunWith(RobolectricTestRunner.class)
public class StartupDownTest {

    @Test
    public void serverDownShowsRetryThatRerunsTheVersionCheck() throws Exception {
        String saved = System.getProperty("ticket.baseUrl");
        System.setProperty("ticket.baseUrl", "http://127.0.0.1:9/api/v1/");
        FetchBasicDataActivity activity = Robolectric.buildActivity(FetchBasicDataActivity.class).setup().get();
        View retry = activity.findViewById(R.id.btn_try_again);
        TextView status = activity.findViewById(R.id.txt_status);
        for (int i = 0; i < 500 && retry.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(Resources.string(R.string.error_try_again), status.getText().toString());

        retry.performClick();
        assertEquals(Resources.string(R.string.please_wait), status.getText().toString());
        assertEquals(View.GONE, retry.getVisibility());
        if (saved != null) {
            System.setProperty("ticket.baseUrl", saved);
        }
    }
}
