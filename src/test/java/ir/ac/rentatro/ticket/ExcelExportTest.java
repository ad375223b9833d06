/*
 * Checks that each report's download button asks the system download manager for that report's own
 * Excel export. For each case the test opens the report, picks the first term, LMS and unit, shows
 * the rows, and clicks download. It then checks the enqueued URI and fetches the file from it to
 * confirm the content is real. Requests pile up across iterations, so the nth case expects n
 * requests in total.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.navigation.Navigation;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 12: the download button exports the report's own Excel route and enqueues its file. */
public class ExcelExportTest extends ReportsTestBase {

    @Test
    public void downloadEnqueuesTheReportsOwnExport() throws Exception {
        // Storage permission is granted up front, so the download goes straight to the manager
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        // A device's download ids are row ids from 1; the shadow counts from 0, which the app takes for a failure.
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        MainActivity main = startMain("admin", "admin123");
        // Each pair is a ReportTitle name and the route segment that must end the exported file
        // name, for example "_gettotalpresentclasstoday.csv".
        String[][] cases = {{"TotalPresentClassToday", "gettotalpresentclasstoday"}, {"PresentClassToday", "getpresentclasstoday"}};
        for (int n = 0; n < cases.length; n++) {
            String row = openReport(main, ReportTitle.valueOf(cases[n][0]));
            View screen = current(main).getView();
            // All three filters must be chosen before Show returns rows, and only then is the
            // download button visible.
            pick(screen, R.id.popup_term, 0);
            pick(screen, R.id.popup_lms, 0);
            pick(screen, R.id.popup_unit, 0);
            screen.findViewById(R.id.btn_show).performClick();
            waitForRows(main);
            View download = current(main).getView().findViewById(R.id.btn_download);
            assertEquals(View.VISIBLE, download.getVisibility());
            download.performClick();
            // count is copied into an effectively final local so the lambda can read it. Two cases
            // end with two requests.
            int count = n + 1;
            waitFor(() -> downloads.getRequestCount() == count);
            assertEquals(Resources.string(R.string.downloading), latestToast());
            // With ids starting from 1, the newest request's id equals the total request count.
            Uri uri = shadowOf(downloads.getRequest(downloads.getRequestCount())).getUri();
            assertTrue(uri.toString(), uri.toString().startsWith(Constants.BASE_URL + "AdobeReportClass/Download?fileName="));
            assertTrue(uri.toString(), uri.getQueryParameter("fileName").endsWith("_" + cases[n][1] + ".csv"));
            String file;
            // The enqueued URL is fetched directly to prove the server serves a file that contains
            // the expected course name.
            try (InputStream in = new URL(uri.toString()).openStream()) {
                file = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(file, file.contains("ریاضی عمومی ۱"));
            // Popping back to the reports list and laying out again lets the next iteration open
            // its report from a fresh screen.
            Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack(R.id.reportBug, false);
            layout(main);
        }
    }
}
