/*
 * Base for the report tests. It drives the reports tab as a user would: it opens a menu row, picks
 * from popups, chooses in filterable dialogs and sets dates in the Persian picker. It also reads
 * the detail screen's pager rows. Most helpers click a view and then idle the main looper or lay
 * out, so that the next lookup finds the views the click created. openReport must run while the
 * menu is shown; rows and waitForRows expect the detail screen.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.utils.JalaliCalendar;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.ExpandMenu;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.dialog.FilterableDialogView;
import ir.ac.rentatro.ticket.view.fragments.bug.report.BugReportFragment;

/** Helpers that drive the reports tab as a user does: menu, popups, dialogs, date picker. */
public abstract class ReportsTestBase extends AppTestBase {

    /** Opens the menu group holding the report and taps its row; returns the row's text. */
    protected static String openReport(MainActivity main, ReportTitle title) {
        // The menu model is rebuilt to find the section s, parent p and child index c of the
        // title; the group view on screen carries the tag "s,p".
        List<ExpandMenu.ExpandMenuSectionModel> sections = BugReportFragment.listMenu2ListExpandModel();
        for (int s = 0; s < sections.size(); s++)
            for (int p = 0; p < sections.get(s).getExpandMenuModels().size(); p++) {
                List<ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel.ExpandMenuChildModel> children = sections.get(s).getExpandMenuModels().get(p).getChildren();
                for (int c = 0; c < children.size(); c++)
                    if (ReportTitle.itemByActionName(children.get(c).getChildName()) == title) {
                        View group = main.findViewById(R.id.expanded_menu).findViewWithTag(s + "," + p);
                        group.findViewById(R.id.layout_toggle_expand).performClick();
                        // Layout after expanding lets the inner list create its row holders;
                        // findViewHolderForAdapterPosition only finds laid-out rows.
                        layout(main);
                        View row = ((RecyclerView) group.findViewById(R.id.recycler_expand)).findViewHolderForAdapterPosition(c).itemView;
                        String text = ((TextView) row.findViewById(R.id.txt_context)).getText().toString();
                        row.performClick();
                        // Idling runs the navigation the click posted, so the caller sees the
                        // filter screen.
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return text;
                    }
            }
        // A title with no row in any menu section fails the test.
        throw new AssertionError("not in the menu: " + title);
    }

    /** Waits for the popup's list, opens it and taps the row at index. */
    protected static void pick(View screen, int popupId, int index) {
        SimplePopupView popup = screen.findViewById(popupId);
        // The popup's data loads asynchronously; the wait needs more entries than the index so the
        // tap lands on a real row.
        waitFor(() -> popup.getData() != null && popup.getData().size() > index);
        popup.findViewById(R.id.layout_popup).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = window.getContentView().findViewById(R.id.popup_list_filterable);
        // The list row's view is passed as null; the index is given as both position and id.
        list.performItemClick(null, index, index);
    }

    /** Waits for the dialog field's data, opens it, searches for the text and taps the first hit. */
    protected static String choose(View screen, int fieldId, String search) {
        FilterableDialogView field = screen.findViewById(fieldId);
        // The field keeps its loaded items in its tag, so the wait is on a non-empty list there.
        waitFor(() -> field.getTag() instanceof List && !((List<?>) field.getTag()).isEmpty());
        field.findViewById(R.id.layout_show).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_filterable)).setText(search);
        ListView list = dialog.findViewById(R.id.list_filterable);
        // The first entry after filtering is the one tapped, and its text is returned to the
        // caller.
        String first = (String) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        return first;
    }

    /** Opens the date field's Persian picker and sets the Jalali form of the Gregorian date. */
    protected static void date(MainActivity main, View screen, int fieldId, LocalDate day) {
        screen.findViewById(fieldId).performClick();
        // Idling lets the click's picker fragment be added, so the tag lookup finds it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("SpecialDatePicker");
        // LocalDate months run from 1; the code passes month minus 1 to YearMonthDate before
        // converting to Jalali.
        JalaliCalendar.YearMonthDate j = JalaliCalendar.gregorianToJalali(new JalaliCalendar.YearMonthDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth()));
        // The picker's listener is read by reflection and called as if the user had set the date;
        // the picker is then dismissed and the looper idled.
        DatePickerDialog.OnDateSetListener listener = ReflectionHelpers.getField(picker, "listener");
        listener.onDateSet(picker, j.getYear(), j.getMonth(), j.getDate());
        picker.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, View screen, int id) {
        assertEquals(expected, text(screen, id));
    }

    /** The text of the given field on each row of the pager's current page. */
    protected static List<String> rows(MainActivity main, int fieldId) {
        layout(main);
        ViewPager pager = current(main).getView().findViewById(R.id.pager);
        // instantiateItem builds or finds the current page's fragment, and finishUpdate commits it
        // so its view exists.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        layout(main);
        RecyclerView list = page.getView().findViewById(R.id.recycler_detail);
        List<String> out = new ArrayList<>();
        // Only the list's current child views are read, so rows that were not laid out are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), fieldId));
        return out;
    }

    protected static String jalali(LocalDate day) {
        // Uses the same month-minus-one conversion as date() and returns the picker's printed
        // Jalali form, which matches the tab titles.
        return JalaliCalendar.gregorianToJalali(new JalaliCalendar.YearMonthDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth())).datePrint();
    }

    protected static void waitForRows(MainActivity main) {
        // Rows are ready once the detail destination is shown, its view exists and its spinner is
        // gone.
        waitFor(() -> destination(main) == R.id.reportDetailBug && current(main).getView() != null
                && current(main).getView().findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
