/*
 * Exercises the tabular reports from the filter screen to the detail screen, using the
 * ReportsTestBase helpers to pick term, LMS, unit, course and dates, then pressing Show. The
 * detail screen is a pager with one tab per class date, a row list per tab, a search box and an
 * empty state. The first test checks the tabs, the tab that opens first, name search and the
 * no-match case for one title. The second test runs every title of the six tabular groups, checks
 * that each gives rows or its own destination, and pops back to the reports menu before the next
 * title.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.ReportTitle.ReportGroupKeys;
import ir.ac.rentatro.ticket.utils.JalaliCalendar;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 10: tabular reports, from the filter screen to the rows, tabs, search and total. */
public class ReportFilterTest extends ReportsTestBase {

    @Test
    public void classAttendanceShowsPeopleByClassDateAndSearchesByName() {
        MainActivity main = startMain("admin", "admin123");
        openReport(main, ReportTitle.AbsentPresentInSpecialClassCode);
        View screen = current(main).getView();
        pick(screen, R.id.popup_term, 0);
        pick(screen, R.id.popup_lms, 0);
        pick(screen, R.id.popup_unit, 0);
        // choose() returns the first entry left after filtering by the text, so this checks that
        // the stub's course appears with its code in brackets.
        assertEquals("ریاضی عمومی ۱ (1101)", choose(screen, R.id.filterable_course, "ریاضی"));
        LocalDate today = LocalDate.now();
        // A 20-day range ending today covers both class dates the stub serves for this course: 13
        // days ago and today.
        date(main, screen, R.id.layout_show_start_date, today.minusDays(20));
        date(main, screen, R.id.layout_show_end_date, today);
        screen.findViewById(R.id.btn_show).performClick();
        waitForRows(main);
        View detail = current(main).getView();
        ViewPager pager = detail.findViewById(R.id.pager);
        PagerAdapter tabs = pager.getAdapter();
        // There is one tab per class date, titled in Jalali form, oldest first.
        assertEquals(2, tabs.getCount());
        assertEquals(jalali(today.minusDays(13)), tabs.getPageTitle(0));
        assertEquals(jalali(today), tabs.getPageTitle(1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tab_layout).getVisibility());
        // The pager opens on the last tab, the latest date, so rows() reads today's attendance.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("سارا رضایی", "محمد محمدی", "نگار صادقی", "حسین جعفری", "فاطمه نوری", "امیر قاسمی"), rows(main, R.id.txt_fullname));
        List<String> titles = Arrays.asList(jalali(today.minusDays(13)), jalali(today));
        // The name appears on both dates, so both tabs stay, while the current tab's rows shrink
        // to that one person.
        assertEquals(titles, search(detail, "محمد"));
        assertEquals(Arrays.asList("محمد محمدی"), rows(main, R.id.txt_fullname));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tab_layout).getVisibility());
        ((EditText) detail.findViewById(R.id.edt_search)).setText("هیچ");
        waitFor(() -> detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_empty).getVisibility());
        // Clearing the query brings back both date tabs.
        assertEquals(titles, search(detail, ""));
    }

    /** Types a search and gives the tab titles of the pages it leaves. */
    private static List<String> search(View detail, String query) {
        ViewPager pager = detail.findViewById(R.id.pager);
        // The old adapter is kept so the wait can tell by identity when the search has installed a
        // new one; a search that kept the same adapter object would make the wait time out.
        PagerAdapter before = pager.getAdapter();
        ((EditText) detail.findViewById(R.id.edt_search)).setText(query);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter() != before);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    @Test
    public void everyTabularTitleAnswersRowsAndTheClassTotalIsSummed() {
        MainActivity main = startMain("admin", "admin123");
        // Only the six tabular groups are walked; the chart groups open a different filter screen.
        for (ReportGroupKeys group : new ReportGroupKeys[]{ReportGroupKeys.Class, ReportGroupKeys.DailyClass, ReportGroupKeys.Student, ReportGroupKeys.DailyStudent, ReportGroupKeys.Professor, ReportGroupKeys.DailyProfessor})
            for (ReportTitle title : ReportTitle.itemsByGroupName(group)) {
                openReport(main, title);
                View screen = current(main).getView();
                pick(screen, R.id.popup_term, 0);
                pick(screen, R.id.popup_lms, 0);
                pick(screen, R.id.popup_unit, 0);
                // Course and professor are filled only when the title shows those fields; hidden
                // fields are not required.
                if (screen.findViewById(R.id.layout_course).getVisibility() == View.VISIBLE) choose(screen, R.id.filterable_course, "ریاضی");
                if (screen.findViewById(R.id.layout_professor).getVisibility() == View.VISIBLE) choose(screen, R.id.filterable_professor, "احمدی");
                boolean special = screen.findViewById(R.id.layout_special_date).getVisibility() == View.VISIBLE;
                // Titles with a single day get 13 days ago, the date on which the stub's class
                // data falls.
                if (special) date(main, screen, R.id.layout_show_special_date, LocalDate.now().minusDays(13));
                screen.findViewById(R.id.btn_show).performClick();
                // These two titles lead to the per-unit principals list instead of the detail
                // pager, so the test waits for that screen's list adapter rather than for rows.
                if (title == ReportTitle.AbsentPresentInUnit || title == ReportTitle.SeenRecordsInUnit) {
                    waitFor(() -> destination(main) == R.id.bugReportPrincipalsUnit && current(main).getView() != null
                            && ((RecyclerView) current(main).getView().findViewById(R.id.recycler)).getAdapter() != null);
                } else {
                    waitForRows(main);
                    View detail = current(main).getView();
                    assertEquals(title.name(), View.GONE, detail.findViewById(R.id.txt_empty).getVisibility());
                    assertTrue(title.name(), !rows(main, R.id.txt_username).isEmpty());
                    // Every row of this one-day professor report carries the chosen day. Searching
                    // leaves one tab with an empty title, and the tab strip is hidden.
                    if (title == ReportTitle.GetPresentProfessor) {
                        for (String day : rows(main, R.id.txt_class_date)) assertEquals(jalali(LocalDate.now().minusDays(13)), day);
                        assertEquals(Arrays.asList(""), search(detail, "ریاضی"));
                        assertEquals(View.GONE, detail.findViewById(R.id.tab_layout).getVisibility());
                    }
                    if (title == ReportTitle.DurationPresentInSpecialClassCodeToday) {
                        ViewPager pager = detail.findViewById(R.id.pager);
                        // Page 0's fragment is built through the adapter, and its first laid-out
                        // row is read to check the sum-of-time block.
                        View row = ((RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recycler_detail)).getChildAt(0);
                        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_sum_of_time).getVisibility());
                    }
                    // The status block with the total appears only for GetTotalPresentClass; 21 is
                    // the summed count the stub's data gives for that report.
                    assertEquals(title == ReportTitle.GetTotalPresentClass ? View.VISIBLE : View.GONE, detail.findViewById(R.id.layout_status).getVisibility());
                    if (title == ReportTitle.GetTotalPresentClass) assertText("21", detail, R.id.txt_count);
                }
                // Popping to reportBug without removing it returns to the menu, and layout() lets
                // openReport find the menu views again.
                Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack(R.id.reportBug, false);
                layout(main);
            }
    }
}
