/*
 * Drives a unit report from its filter to the unit's classes and then to one class's users, for
 * both the present/absent report and the seen-records report. openClass fills the filter with the
 * first term, LMS and unit and a twenty-day range ending today. It checks the two class names and
 * opens the second class, whose pager must show two dates. The test then compares names and
 * statuses row by row and checks that a restored activity brings back the same dates and people.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.view.activity.MainActivity;

/** Job 11: unit reports list the unit's classes; a class opens its users by date, present or seen. */
public class UnitReportTest extends ReportsTestBase {

    private static void openClass(MainActivity main, ReportTitle title, LocalDate today) {
        openReport(main, title);
        View screen = current(main).getView();
        pick(screen, R.id.popup_term, 0);
        pick(screen, R.id.popup_lms, 0);
        pick(screen, R.id.popup_unit, 0);
        // The twenty-day range covers both dates that the class pager later shows: thirteen days
        // back and today.
        date(main, screen, R.id.layout_show_start_date, today.minusDays(20));
        date(main, screen, R.id.layout_show_end_date, today);
        screen.findViewById(R.id.btn_show).performClick();
        // The wait covers destination, view and adapter together, since the list may be on screen
        // before it has an adapter.
        waitFor(() -> destination(main) == R.id.bugReportPrincipalsUnit && current(main).getView() != null
                && ((RecyclerView) current(main).getView().findViewById(R.id.recycler)).getAdapter() != null);
        layout(main);
        RecyclerView classes = current(main).getView().findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < classes.getChildCount(); i++) names.add(text(classes.getChildAt(i), R.id.txt_class));
        assertEquals(Arrays.asList("فیزیک پایه", "ریاضی عمومی ۱"), names);
        classes.getChildAt(1).performClick();
        idle();
        assertEquals(R.id.reportDetailBug, destination(main));
        ViewPager pager = current(main).getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tab 0 holds the earlier date and tab 1 holds today.
        assertEquals(jalali(today.minusDays(13)), pager.getAdapter().getPageTitle(0));
        assertEquals(jalali(today), pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void unitClassesOpenTheirUsersPresentOrSeenByDate() {
        MainActivity main = startMain("admin", "admin123");
        LocalDate today = LocalDate.now();
        openClass(main, ReportTitle.AbsentPresentInUnit, today);
        List<String> people = Arrays.asList("سارا رضایی", "محمد محمدی", "نگار صادقی", "حسین جعفری", "فاطمه نوری", "امیر قاسمی");
        assertEquals(people, rows(main, R.id.txt_fullname));
        assertEquals(Arrays.asList("غایب", "حاضر", "غایب", "غایب", "حاضر", "حاضر"), rows(main, R.id.txt_present_status));

        // Popping back to reportBug without removing it leaves the reports list on top, where the
        // second openClass starts.
        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack(R.id.reportBug, false);
        layout(main);
        openClass(main, ReportTitle.SeenRecordsInUnit, today);
        ((ViewPager) current(main).getView().findViewById(R.id.pager)).setCurrentItem(0);
        // Rows are read after the first date tab is selected.
        assertEquals(people, rows(main, R.id.txt_fullname));
        assertEquals(Arrays.asList("مشاهده نشده", "مشاهده نشده", "مشاهده شده", "مشاهده نشده", "مشاهده نشده", "مشاهده نشده"), rows(main, R.id.txt_seen_status));

        // Android rebuilds the screen from its saved state: the class's dates and people come back
        MainActivity again = restore(main);
        ViewPager pager = current(again).getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(jalali(today.minusDays(13)), pager.getAdapter().getPageTitle(0));
        assertEquals(people, rows(again, R.id.txt_fullname));
    }
}
