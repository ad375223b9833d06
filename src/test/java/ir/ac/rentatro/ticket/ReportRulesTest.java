/*
 * Pins the rules that the filter and detail screens depend on. Show checks the required fields in
 * a fixed order and stops at the first missing one with its own toast. A date range longer than 32
 * days opens the alert activity instead of the report. The search over a report's rows reads a
 * different set of fields for each title. The first two tests drive the filter screen through
 * ReportsTestBase; the third calls the repository's search directly on a made-up row.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.navigation.Navigation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.repository.BugReportDetailRepository;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity;

/** The rules jobs 10 and 11 rest on: required fields per title, the 32-day limit, search by title. */
public class ReportRulesTest extends ReportsTestBase {

    /**
     * Clicks Show and compares the newest toast with the expected message, so the toast must be
     * shown from within the click.
     */
    private static void showExpecting(View screen, int message) {
        screen.findViewById(R.id.btn_show).performClick();
        assertEquals(Resources.string(message), latestToast());
    }

    @Test
    public void showStopsAtTheFirstMissingRequiredField() {
        MainActivity main = startMain("admin", "admin123");
        // This title needs term, LMS, unit and professor; filling them one at a time shows that
        // each Show names the next missing one in that order.
        openReport(main, ReportTitle.GetPresentInPeriodDate);
        View screen = current(main).getView();
        showExpecting(screen, R.string.no_term);
        pick(screen, R.id.popup_term, 0);
        showExpecting(screen, R.string.no_lms);
        pick(screen, R.id.popup_lms, 0);
        showExpecting(screen, R.string.no_unit);
        pick(screen, R.id.popup_unit, 0);
        showExpecting(screen, R.string.no_professor);
        // A failed check keeps the user on the filter screen.
        assertEquals(R.id.fragmentFilterReport, destination(main));

        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack();
        layout(main);
        // This title needs a class after the unit; with the first three filled, the class is
        // reported as missing.
        openReport(main, ReportTitle.TotalPresentInSpecialClassCode);
        View classCode = current(main).getView();
        pick(classCode, R.id.popup_term, 0);
        pick(classCode, R.id.popup_lms, 0);
        pick(classCode, R.id.popup_unit, 0);
        showExpecting(classCode, R.string.no_class);
        assertEquals(R.id.fragmentFilterReport, destination(main));
    }

    @Test
    public void aRangeOver32DaysOpensTheAlertAnd32DaysShows() {
        MainActivity main = startMain("admin", "admin123");
        openReport(main, ReportTitle.GetPresentClass);
        View screen = current(main).getView();
        pick(screen, R.id.popup_term, 0);
        pick(screen, R.id.popup_lms, 0);
        pick(screen, R.id.popup_unit, 0);
        // Days in June and July, away from daylight-saving changes in either hemisphere.
        LocalDate end = LocalDate.of(2026, 7, 4);
        // With the end on 2026-07-04, 33 days back is 2026-06-01, one day over the limit.
        date(main, screen, R.id.layout_show_start_date, end.minusDays(33));
        date(main, screen, R.id.layout_show_end_date, end);
        screen.findViewById(R.id.btn_show).performClick();
        // The alert is launched as an activity; Robolectric records the intent instead of starting
        // it, so its target and alertText extra can be read.
        Intent alert = shadowOf(main).getNextStartedActivity();
        assertEquals(NoAccessUserActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(Resources.string(R.string.huge_data_alert_date_time), alert.getStringExtra("alertText"));
        assertEquals(R.id.fragmentFilterReport, destination(main));
        // 32 days back is 2026-06-02, which is within the limit, so the report opens and loads.
        date(main, screen, R.id.layout_show_start_date, end.minusDays(32));
        screen.findViewById(R.id.btn_show).performClick();
        waitForRows(main);
    }

    /** Which of the fields (Unit, Course, Professor, cateGory, user Name, Full name) the search reads per title. */
    @Test
    public void searchReadsTheFieldsNamedForEachTitle() {
        // Each field holds a different letter, so the letters whose search returns the row spell
        // out which fields that title reads.
        BaseReportResponse row = new BaseReportResponse();
        row.setUnitName("U");
        row.setCourseName("C");
        row.setProfessorName("P");
        row.setCategoryName("G");
        row.setUserName("N");
        row.setFullName("F");
        // The expected letters follow the query order U, C, P, G, N, F.
        String[][] expected = {{"AbsentPresentInSpecialClassCode", "F"}, {"AbsentPresentInUnit", "F"}, {"SeenRecordsInUnit", "F"},
                {"TotalPresentInSpecialClassCode", "UC"}, {"DurationPresentInSpecialClassCode", "CNF"},
                {"TotalPresentInSpecialClassCodeToday", "UCF"}, {"DurationPresentInSpecialClassCodeToday", "UCF"},
                {"NoExistClass", "CG"}, {"GetPresentClass", "UP"}, {"GetTotalPresentClass", "UCP"},
                {"TotalPresentClassToday", "UCP"}, {"PresentClassToday", "UCP"},
                {"GetPresentProfessor", "CPN"}, {"GetPresentInPeriodDate", "CPN"}, {"GetTotalPresent", "UPN"},
                {"GetPresentProfessorToday", "CPN"}, {"GetPresentInPeriodDateToday", "CPN"}, {"GetTotalPresentToday", "CN"}};
        for (String[] e : expected) {
            StringBuilder matched = new StringBuilder();
            for (String q : new String[]{"U", "C", "P", "G", "N", "F"}) {
                List<List<BaseReportResponse>> result = new ArrayList<>();
                boolean[] done = {false};
                // The search gets a single page holding the single row; the callback may run
                // later, so the flag is polled.
                BugReportDetailRepository.doSearch(q, ReportTitle.valueOf(e[0]), Collections.singletonList(Collections.singletonList(row)), new ArrayList<>(),
                        r -> { result.addAll(r); done[0] = true; });
                waitFor(() -> done[0]);
                // A non-empty result means that letter's field matched for this title.
                if (!result.isEmpty()) matched.append(q);
            }
            assertEquals(e[0], e[1], matched.toString());
        }
    }
}
