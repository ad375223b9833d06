/*
 * Checks the reports menu: only two of its nine groups show a header, in this order. Then, for
 * every ReportTitle, it opens the report through openReport, checks the filter screen it lands on
 * and that screen's title, and pops back. Chart titles go to the chart filter with the row text as
 * title; all others go to the common filter with the "filter" string and a space before it.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.ReportTitle.ReportGroupKeys;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 9: the reports menu lists menus 2 and 5; each report opens its filter screen with its title. */
public class ReportMenuTest extends ReportsTestBase {

    @Test
    public void menusListTheReportsAndEachOpensItsFilter() {
        MainActivity main = startMain("admin", "admin123");
        layout(main);
        LinearLayout groups = main.findViewById(R.id.expand_layout_children);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            View header = groups.getChildAt(i).findViewById(R.id.txt_header);
            // Groups without a header keep it hidden, so only the visible headers are collected.
            if (header.getVisibility() == View.VISIBLE) headers.add(text(groups.getChildAt(i), R.id.txt_header));
        }
        assertEquals(Arrays.asList("گزارش‌ها", "نمودارها"), headers);
        // All nine groups are children of the layout, including the ones without a header.
        assertEquals(9, groups.getChildCount());
        for (ReportTitle title : ReportTitle.values()) {
            String row = openReport(main, title);
            // Chart titles are recognised by their group, the same three chart groups the filter
            // check depends on.
            boolean chart = title.getGroupName() == ReportGroupKeys.ChartClass || title.getGroupName() == ReportGroupKeys.ChartStudent || title.getGroupName() == ReportGroupKeys.ChartProfessor;
            assertEquals(title.name(), chart ? R.id.fragmentChartFilterReport : R.id.fragmentFilterReport, destination(main));
            assertText(chart ? row : Resources.string(R.string.filter) + " " + row, current(main).getView(), R.id.txt_title);
            // Popping once returns to the menu, and layout() lays it out again for the next
            // openReport.
            Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack();
            layout(main);
        }
    }
}
