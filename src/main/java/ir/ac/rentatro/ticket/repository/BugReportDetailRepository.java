package ir.ac.rentatro.ticket.repository;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observable;

import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters report rows that are already loaded and grouped into lists. Nothing here touches the
 * network.
 */
public class BugReportDetailRepository {

    private static boolean isSearching;

    /**
     * Runs on an AsyncTask, and the callback fires on the main thread. tabs holds the title of each
     * group and is changed in place to the titles of the groups that are kept.
     */
    public static void doSearch(@Nullable String query, @NonNull ReportTitle title, List<List<BaseReportResponse>> items, List<String> tabs, @NonNull ICallBackResponse<List<List<BaseReportResponse>>> callBackResponse) {
        new DoSearch(title, items, tabs, callBackResponse).execute(query);
    }

    // Arabic yeh and kaf are normalised to their Persian forms on both sides before matching
    private static boolean checkCleanSearch(String target, String src) {
        // A null or empty target never matches. An empty src matches any non-empty target, because
        // contains("") is true. src must not be null.
        if (target != null && !target.isEmpty())
            return target.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9")
                    .contains(src.replace("\u064a", "\u06cc").replace("\u0643", "\u06a9"));
        return false;
    }

    /**
     * Which fields are compared depends on the title. Titles not listed never match, so searching
     * them yields no groups.
     */
    private static boolean checkChildIsValidForSearch(BaseReportResponse item, String query, ReportTitle title) {
        boolean unitMatch = checkCleanSearch(item.getUnitName(), query);
        boolean courseMatch = checkCleanSearch(item.getCourseName(), query);
        boolean professorMatch = checkCleanSearch(item.getProfessorName(), query);
        boolean categoryMatch = checkCleanSearch(item.getCategoryName(), query);
        boolean userNameMatch = checkCleanSearch(item.getUserName(), query);
        boolean fullNameMatch = checkCleanSearch(item.getFullName(), query);

        // Example: for AbsentPresentInUnit only the full name counts, so a query that matches only
        // the course name drops the row.
        switch (title) {
            case SeenRecordsInUnit:
            case AbsentPresentInUnit:
            case AbsentPresentInSpecialClassCode:
                return fullNameMatch;
            case TotalPresentInSpecialClassCode:
                return unitMatch || courseMatch;
            case DurationPresentInSpecialClassCode:
                return courseMatch || userNameMatch || fullNameMatch;
            case TotalPresentInSpecialClassCodeToday:
            case DurationPresentInSpecialClassCodeToday:
                return unitMatch || courseMatch || fullNameMatch;
            case NoExistClass:
                return categoryMatch || courseMatch;
            case PresentClassToday:
                return unitMatch || courseMatch || professorMatch;
            case GetPresentClass:
                return unitMatch || professorMatch;
            case TotalPresentClassToday:
            case GetTotalPresentClass:
                return unitMatch || courseMatch || professorMatch;
            case GetPresentProfessor:
            case GetPresentInPeriodDate:
                return courseMatch || professorMatch || userNameMatch;
            case GetTotalPresent:
                return unitMatch || professorMatch || userNameMatch;
            case GetPresentProfessorToday:
            case GetPresentInPeriodDateToday:
                return courseMatch || professorMatch || userNameMatch;
            case GetTotalPresentToday:
                return courseMatch || userNameMatch;
            default:
                return false;
        }
    }

    private static class DoSearch extends AsyncTask<String, String, List<List<BaseReportResponse>>> {
        private ReportTitle title;
        private List<List<BaseReportResponse>> items;
        private ICallBackResponse<List<List<BaseReportResponse>>> callBackResponse;
        private List<String> tabs;


        /**
         * The lists are kept as passed, not copied. The caller must not change them while the task
         * runs.
         */
        public DoSearch(ReportTitle title, List<List<BaseReportResponse>> items, List<String> tabs, ICallBackResponse<List<List<BaseReportResponse>>> callBackResponse) {
            this.title = title;
            this.items = items;
            this.tabs = tabs;
            this.callBackResponse = callBackResponse;
        }

        @SuppressLint("CheckResult")
        @Override
        protected List<List<BaseReportResponse>> doInBackground(String... args) {
            isSearching = true;
            List<List<BaseReportResponse>> result;
            // Null or empty items give an empty result and leave tabs untouched.
            if (items != null && !items.isEmpty()) {
                result = new ArrayList<>();
                result.addAll(items);

                List<String> prevTabs = new ArrayList<>(tabs);

                String query = args[0];
                // A null or empty query returns every group unfiltered. The outer list is new, but
                // it holds the same inner lists, and tabs ends with its starting contents.
                if (query == null || query.isEmpty()) {
                    tabs.clear();
                    tabs.addAll(prevTabs);
                    return result;
                }
                Observable.just(items);
                // From here tabs collects the title of each group that matched, so it stays in
                // line with the result groups.
                tabs.clear();
                result.clear();
                for (int i = 0; i < items.size(); i++) {
                    List<BaseReportResponse> temp = new ArrayList<>();
                    for (BaseReportResponse item : items.get(i)) {
                        if (checkChildIsValidForSearch(item, query, title)) {
                            temp.add(item);
                        }
                    }
                    // Groups with no match are dropped, so result positions can shift against
                    // items. Example: with three groups where only the second matches, the result
                    // has one group at index 0, under the second title.
                    if (!temp.isEmpty()) {
                        result.add(temp);
                        if (i < prevTabs.size())
                            tabs.add(prevTabs.get(i));
                    }
                }
            } else {
                result = new ArrayList<>();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<List<BaseReportResponse>> result) {
            super.onPostExecute(result);
            // Runs on the main thread once doInBackground returns.
            callBackResponse.onGetResponse(result);
            isSearching = false;
        }
    }
}
