/*
 * Drives the chart reports end to end: it signs in as admin, opens each report from the reports
 * tab, fills the filter and checks the detail screen against what the stub server answers for the
 * same filter. Each CHARTS row gives the controller prefix, route noun and province route, and for
 * count reports the summary labels and JSON fields. A row longer than five entries is what marks a
 * count report. Expected points are fetched with the filter the shown fragment received, so the
 * screen and the check use the same request. Further tests page the weekly chart, check the term
 * page and a rebuild from saved state, and cover the filter's validation.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 13: the chart reports, from the reports tab through the chart filter to the summary and bar charts. */
public class ChartReportTest extends ChartScreens {

    /** Report, controller, route noun, province route, and for counts the summary's labels and fields. */
    private static final Object[][] CHARTS = {
            {ReportTitle.AdobeReportProvinceCountClasses, "AdobeReportClass/", "Class", "AdobeReportProvinceClasses", R.array.count_present_chart_title_class,
                    R.string.total_count_chart_present_class, "presentClassCount", R.string.total_count_chart_never_present_class, "noExistClassCount"},
            {ReportTitle.AdobeReportProvinceTotalTimeClasses, "AdobeReportClass/", "Class", "AdobeReportProvinceClasses", R.array.total_time_present_chart_title_class},
            {ReportTitle.AdobeReportProvinceCountStudent, "AdobeReportStudent/", "Student", "AdobeReportProvinceStudent", R.array.count_present_chart_title_student,
                    R.string.total_count_chart_only_one_present_student, "presentOnlyOneClassStudentsCount", R.string.total_count_chart_never_present_student, "noExistStudentsCount"},
            {ReportTitle.AdobeReportProvinceTotalTimeStudent, "AdobeReportStudent/", "Student", "AdobeReportProvinceStudent", R.array.total_time_present_chart_title_student},
            {ReportTitle.AdobeReportProvinceCountProfessors, "AdobeReportProfessor/", "Professor", "AdobeReportProvinceProfessor", R.array.count_present_chart_title_professor,
                    R.string.total_count_chart_present_professor, "presentProfessorsCount", R.string.total_count_chart_never_present_professor, "noExistProfessorsCount"},
            {ReportTitle.AdobeReportProvinceTotalTimeProfessors, "AdobeReportProfessor/", "Professor", "AdobeReportProvinceProfessor", R.array.total_time_present_chart_title_professor},
    };

    /**
     * The adapter may not be set when the fragment first shows, so the helper waits for it. The
     * layout then makes the pager create its pages, which chart relies on.
     */
    static ViewPager pager(MainActivity main, Fragment shown) {
        ViewPager pager = shown.getView().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        layout(main);
        return pager;
    }

    static BarChart chart(ViewPager pager, int page) {
        // ViewPager keeps one page beyond the current one by default, so at page 0 only pages 0
        // and 1 have views. The term page is therefore read only after setCurrentItem(2) and
        // another layout.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().findViewById(R.id.bar_chart);
    }

    /** The chart shows the points as bars, each labelled with its point's title. */
    static void assertChart(JsonArray points, BarChart chart) {
        // Only the first data set is checked; the chart is expected to hold one.
        BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
        assertEquals(points.size(), set.getEntryCount());
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            // Counts are compared as floats with zero tolerance, e.g. a count of 7 must give an
            // entry Y of exactly 7.0.
            assertEquals(p.get("count").getAsInt(), set.getEntryForIndex(i).getY(), 0);
            // The entry's X is turned back into a label by the axis formatter, so the bar at index
            // i must be labelled with the title of point i.
            assertEquals(p.get("title").getAsString(), chart.getXAxis().getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getX()));
        }
    }

    static JsonArray points(String route, FilterRequest filter, int page) {
        // The filter is copied so setting the page does not change the filter the caller reuses
        // for other pages; pages start at 1.
        return server(route, filter.copy().setPageCount(page)).getAsJsonArray();
    }

    @Test
    public void eachChartShowsTheProvinceSummaryAndTheWeeklyAndMonthlyCharts() {
        MainActivity main = startMain("admin", "admin123");
        for (Object[] c : CHARTS) {
            // open reaches the report's filter screen, and show fills it, submits it and checks
            // the FilterRequest handed to the detail screen.
            Fragment detail = show(main, open(main, (ReportTitle) c[0]), R.id.bugReportDetailChartFragment);
            ViewPager pager = pager(main, detail);
            PagerAdapter tabs = pager.getAdapter();
            List<String> titles = Arrays.asList(Resources.stringArray((Integer) c[4]));
            // Each report has three pages, weekly, monthly and term, titled from the report's
            // string array.
            assertEquals(3, tabs.getCount());
            for (int i = 0; i < 3; i++) assertEquals(titles.get(i), tabs.getPageTitle(i));
            FilterRequest filter = detail.getArguments().getParcelable("filter");
            View status = detail.getView().findViewById(R.id.layout_main_status);
            // Only count reports carry summary labels and fields in their row, so the row length
            // selects the branch.
            if (c.length > 5) {
                JsonObject province = server(c[1] + (String) c[3], filter).getAsJsonObject();
                assertEquals(View.VISIBLE, status.getVisibility());
                // The summary joins each label and its count with a space and the two lines with a
                // newline, e.g. counts 4 and 2 give "label1 4\nlabel2 2".
                assertEquals(Resources.string((Integer) c[5]) + " " + province.get((String) c[6]).getAsInt() + "\n"
                        + Resources.string((Integer) c[7]) + " " + province.get((String) c[8]).getAsInt(), text(detail.getView(), R.id.txt_status));
            } else {
                // Total-time reports hide the summary area.
                assertEquals(View.GONE, status.getVisibility());
            }
            // The route is assembled from parts, e.g. "AdobeReportClass/" + "GetWeek" + "Count" +
            // "Present" + "Class" gives the route used in the paging test.
            String measure = c.length > 5 ? "Count" : "TotalTime";
            // Only the weekly and monthly pages are compared, each against the server's first
            // page.
            assertChart(points(c[1] + "GetWeek" + measure + "Present" + c[2], filter, 1), chart(pager, 0));
            assertChart(points(c[1] + "GetMonth" + measure + "Present" + c[2], filter, 1), chart(pager, 1));
        }
    }

    /** Clicks next or previous on a chart page and waits for the page's answer. */
    private static void click(View page, int button) {
        page.findViewById(button).performClick();
        // The page hides its loading view once the server's answer has been applied, which marks
        // the click as finished.
        waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void nextAndPreviousPageThroughTheServersPointsWithinBounds() {
        MainActivity main = startMain("admin", "admin123");
        Fragment detail = show(main, open(main, ReportTitle.AdobeReportProvinceCountClasses), R.id.bugReportDetailChartFragment);
        ViewPager pager = pager(main, detail);
        FilterRequest filter = detail.getArguments().getParcelable("filter");
        String route = "AdobeReportClass/GetWeekCountPresentClass";
        View week = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // On the first page there is nothing before it, so previous starts hidden.
        assertEquals(View.INVISIBLE, week.findViewById(R.id.layout_pre).getVisibility());
        int last = 1;
        // The server is asked whether the next page has points before next is clicked, so the loop
        // stops at the first empty page.
        while (points(route, filter, last + 1).size() > 0) {
            click(week, R.id.layout_next);
            last++;
            assertChart(points(route, filter, last), chart(pager, 0));
            assertEquals(View.VISIBLE, week.findViewById(R.id.layout_pre).getVisibility());
            assertEquals(View.VISIBLE, week.findViewById(R.id.layout_next).getVisibility());
        }
        // The server's data for this filter spans two weekly pages, so next is clicked exactly
        // once inside the loop.
        assertEquals(2, last);
        // past the last point: an empty chart, and next is hidden
        click(week, R.id.layout_next);
        // A page with no points leaves the chart without data, so it shows its no-data text.
        assertNull(chart(pager, 0).getData());
        assertEquals(Resources.string(R.string.no_data), chart(pager, 0).getNoDataText());
        assertEquals(View.INVISIBLE, week.findViewById(R.id.layout_next).getVisibility());
        // Walking back from the last page to page 1 checks that previous reloads each page's
        // points.
        for (int p = last; p >= 1; p--) {
            click(week, R.id.layout_pre);
            assertChart(points(route, filter, p), chart(pager, 0));
        }
        assertEquals(View.INVISIBLE, week.findViewById(R.id.layout_pre).getVisibility());
        // the term page has no paging
        pager.setCurrentItem(2);
        // Layout after changing pages makes the pager create the term page's fragment.
        layout(main);
        View term = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertEquals(View.INVISIBLE, term.findViewById(R.id.layout_next).getVisibility());
        assertEquals(View.INVISIBLE, term.findViewById(R.id.layout_pre).getVisibility());
        // Android rebuilds the screen from its saved state: the weekly chart comes back
        MainActivity again = restore(main);
        // The rebuilt activity has a new pager, so it is looked up again; its weekly chart matches
        // page 1, where the test left it before saving.
        assertChart(points(route, filter, 1), chart(pager(again, current(again)), 0));
    }

    @Test
    public void showAsksForTheTermThenForOneOfSeveralProvinces() {
        MainActivity main = startMain("admin", "admin123");
        View v = open(main, ReportTitle.AdobeReportProvinceTotalTimeStudent).getView();
        // Showing with no term chosen is refused with a toast.
        v.findViewById(R.id.btn_show).performClick();
        assertEquals(Resources.string(R.string.no_term), latestToast());
        // Choosing a term loads the provinces, which land in the province popup's tag.
        pick(v.findViewById(R.id.popup_term), 0);
        waitFor(() -> v.findViewById(R.id.popup_province).getTag() != null);
        // The server offers three provinces for this term, so the user must pick one.
        assertEquals(3, ((List<?>) v.findViewById(R.id.popup_province).getTag()).size());
        v.findViewById(R.id.btn_show).performClick();
        // Without a province the filter screen stays current.
        assertEquals(Resources.string(R.string.no_province), latestToast());
        assertEquals(R.id.fragmentChartFilterReport, destination(main));
        // a total time longer than an int holds is cut to the field's length; an erased one is sent as none
        pickInDialog(v.findViewById(R.id.popup_province), 0);
        EditText time = v.findViewById(R.id.edt_present_total_time);
        // Eleven digits exceed an int; the field keeps the first nine, so "12345678901" arrives as
        // 123456789.
        time.setText("12345678901");
        v.findViewById(R.id.btn_show).performClick();
        waitFor(() -> destination(main) == R.id.bugReportDetailChartFragment);
        assertEquals(123456789, ((FilterRequest) current(main).getArguments().getParcelable("filter")).getTotalTimePresent());
        // Going back returns to the filter screen with its choices kept, so only the time field is
        // changed.
        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack();
        View back = current(main).getView();
        ((EditText) back.findViewById(R.id.edt_present_total_time)).setText("");
        back.findViewById(R.id.btn_show).performClick();
        waitFor(() -> destination(main) == R.id.bugReportDetailChartFragment);
        // An empty time field reaches the detail screen as 0.
        assertEquals(0, ((FilterRequest) current(main).getArguments().getParcelable("filter")).getTotalTimePresent());
    }
}
