/*
 * Opens each of the three provincial top reports through the chart filter and checks that its
 * pager holds six tabs titled from the report's string array. For every tab it compares the row
 * count and the first row with the stub server's answer for the same route and filter. It ends by
 * leaving a top screen before its lists can arrive, then checks that the app is back on the filter
 * and that nothing was logged under the RxJavaPlugins tag.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 14: the top lists, from the reports tab through the chart filter to six tabs of rows. */
public class TopListTest extends ChartScreens {

    /**
     * Each row holds a report title, a route prefix, a route suffix and the array of tab titles;
     * the route is prefix, rank and suffix, so the class report's first tab asks
     * AdobeReportClass/GetTopCountPresentClass.
     */
    private static final Object[][] TOPS = {
            {ReportTitle.AdobeReportProvinceInLineClasses, "AdobeReportClass/", "Class", R.array.tabs_get_tops_present_classes},
            {ReportTitle.AdobeReportProvinceInLineStudent, "AdobeReportStudent/", "Student", R.array.tabs_get_tops_present_students},
            {ReportTitle.AdobeReportProvinceInLineProfessors, "AdobeReportProfessor/", "Professor", R.array.tabs_get_tops_present_professors},
    };
    /** The routes behind the tabs, each highest first, then lowest first. */
    private static final String[] RANKS = {"GetTopCountPresent", "GetTopTotalTimePresent", "GetTopCountTotalTimePresent"};

    @Test
    public void eachTopListShowsItsSixTabsOfRows() {
        MainActivity main = startMain("admin", "admin123");
        for (Object[] t : TOPS) {
            Fragment tops = show(main, open(main, (ReportTitle) t[0]), R.id.bugReportDetailChartGetTopsFragment);
            ViewPager pager = tops.getView().findViewById(R.id.pager);
            waitFor(() -> pager.getAdapter() != null);
            String[] titles = Resources.stringArray((Integer) t[3]);
            assertEquals(6, pager.getAdapter().getCount());
            FilterRequest filter = tops.getArguments().getParcelable("filter");
            for (int i = 0; i < 6; i++) {
                assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
                pager.setCurrentItem(i);
                // findViewHolderForAdapterPosition finds only laid-out rows, so the screen is laid
                // out both before and after the page is fetched.
                layout(main);
                RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.recycler_detail);
                layout(main);
                // Tab i uses rank i / 2 and sorts descending when i is even: tab 3 asks
                // GetTopTotalTimePresent in ascending order.
                JsonArray rows = server(t[1] + RANKS[i / 2] + t[2], filter.copy().setOrderbyDesc(i % 2 == 0)).getAsJsonArray();
                assertEquals(rows.size(), list.getAdapter().getItemCount());
                assertEquals(rows.get(0).getAsJsonObject().get("fullName").getAsString(),
                        text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_fullname));
                assertEquals(rows.get(0).getAsJsonObject().get("sumOfTimeStr").getAsString(),
                        text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_sum_of_time));
            }
        }
        // leaving before the six lists have arrived
        View v = open(main, ReportTitle.AdobeReportProvinceInLineClasses).getView();
        fill(v);
        v.findViewById(R.id.btn_show).performClick();
        // Idling the main looper once reaches the tops screen without waiting for its six lists,
        // which the back press then abandons.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.bugReportDetailChartGetTopsFragment, destination(main));
        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack();
        settle();
        assertEquals(R.id.fragmentChartFilterReport, destination(main));
        assertEquals(0, ShadowLog.getLogsForTag("RxJavaPlugins").size());
    }
}
