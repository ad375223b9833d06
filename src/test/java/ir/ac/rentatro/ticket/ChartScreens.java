/*
 * Shared steps for the chart tests: navigate from the reports tab to a report's filter, fill the
 * filter with the first choice of each list, submit it and check the FilterRequest the shown
 * screen received. server asks the stub server directly for the data a screen should show, with
 * the signed-in user's token. The province and unit popups hold their loaded lists in their view
 * tag, which the helpers read both to wait for loading and to learn the expected ids. open needs a
 * MainActivity already past sign-in, since it drives that activity's navigation graph.
 */
package ir.ac.rentatro.ticket;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.util.List;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.view.activity.MainActivity;
import ir.ac.rentatro.ticket.view.custom.ExpandMenu;

/** Helpers for the chart screens: the reports menu, the filter's choices, layout and the server's answer. */
public abstract class ChartScreens extends AppTestBase {

    /** From the reports tab, opens the group holding the entry of the report and clicks the entry. */
    protected static Fragment open(MainActivity main, ReportTitle report) {
        // Popping back to the reports tab, keeping it, lets open be called again whatever report
        // screen the previous call left open.
        Navigation.findNavController(main, R.id.nav_host_fragment).popBackStack(R.id.reportBug, false);
        waitFor(() -> current(main).getView() != null && current(main).getView().findViewById(R.id.expanded_menu) != null);
        ExpandMenu menu = current(main).getView().findViewById(R.id.expanded_menu);
        ViewGroup groups = menu.findViewById(R.id.expand_layout_children);
        for (int g = 0; g < groups.getChildCount(); g++) {
            View group = groups.getChildAt(g);
            // Each group's tag holds "section,item" indices into the menu data, e.g. "1,2" is item
            // 2 of section 1.
            String[] tag = group.getTag().toString().split(",");
            ExpandMenu.ExpandMenuSectionModel.ExpandMenuModel model = menu.getData().get(Integer.parseInt(tag[0])).getExpandMenuModels().get(Integer.parseInt(tag[1]));
            for (int c = 0; c < model.getChildren().size(); c++) {
                // Entries are matched by child name against the report's action.
                if (!model.getChildren().get(c).getChildName().equals(report.getAction())) continue;
                // After expanding, the layout makes the recycler bind its rows; without it the
                // view holder looked up next would be missing.
                group.findViewById(R.id.layout_toggle_expand).performClick();
                layout(main);
                RecyclerView list = group.findViewById(R.id.recycler_expand);
                list.findViewHolderForAdapterPosition(c).itemView.performClick();
                waitFor(() -> destination(main) == R.id.fragmentChartFilterReport);
                return current(main);
            }
        }
        // Reached only when no child in any group matches the report.
        throw new AssertionError("no entry " + report);
    }

    /** Fills the chart filter: first term, province and unit; "greater than" 30 minutes. */
    static void fill(View v) {
        // The province list is fetched only after a term is chosen, and the unit list only after a
        // province, so each choice waits for the next list's tag.
        pick(v.findViewById(R.id.popup_term), 0);
        waitFor(() -> v.findViewById(R.id.popup_province).getTag() != null);
        pickInDialog(v.findViewById(R.id.popup_province), 0);
        waitFor(() -> v.findViewById(R.id.popup_unit).getTag() != null);
        pickInDialog(v.findViewById(R.id.popup_unit), 0);
        // Operation 0 is the "greater than" choice, which show confirms as ">" in the request.
        pick(v.findViewById(R.id.popup_operation), 0);
        ((EditText) v.findViewById(R.id.edt_present_total_time)).setText("30");
    }

    /** Fills the chart filter as fill does and shows the report. */
    static Fragment show(MainActivity main, Fragment filter, int destination) {
        View v = filter.getView();
        fill(v);
        v.findViewById(R.id.btn_show).performClick();
        waitFor(() -> destination(main) == destination);
        Fragment shown = current(main);
        FilterRequest sent = shown.getArguments().getParcelable("filter");
        // These checks tie the filled choices to the request: the operator, the 30 minutes and the
        // first province and unit ids.
        assertEquals(">", sent.getTotalPresentTimeType());
        assertEquals(30, sent.getTotalTimePresent());
        assertEquals(firstId(v, R.id.popup_province), sent.getProvinceId());
        assertEquals(firstId(v, R.id.popup_unit), sent.getUnitId());
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static int firstId(View filter, int popup) {
        // The popup's tag is the list of choices it loaded; the first entry's id is what fill
        // picked.
        return ((List<BasicApiResponse>) filter.findViewById(popup).getTag()).get(0).getId();
    }

    /** Taps a FilterableDialogView, then the item at position of the dialog it opens. */
    protected static void pickInDialog(View field, int position) {
        // Tapping the field opens its filterable dialog, which is then the latest dialog shown.
        field.findViewById(R.id.layout_show).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_filterable);
        list.performItemClick(null, position, position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server replacement's answer to a route, for the body given, as the signed-in user. */
    protected static JsonElement server(String route, Object body) {
        try {
            // The base address is the one AppTestBase stored, so the request reaches the same
            // server the app uses.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ticket.baseUrl") + route).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The token is the one stored by sign-in, so the answer is the one the signed-in user
            // gets.
            c.setRequestProperty("Authorization", "Bearer " + PreferencesUtil.newInstance().token());
            try (OutputStream out = c.getOutputStream()) {
                // The body is serialised with Gson, so a FilterRequest is sent as its JSON fields.
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the test here rather than in the caller's
            // comparison.
            assertEquals(200, c.getResponseCode());
            return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonElement.class);
        } catch (java.io.IOException e) {
            // I/O failures are rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
