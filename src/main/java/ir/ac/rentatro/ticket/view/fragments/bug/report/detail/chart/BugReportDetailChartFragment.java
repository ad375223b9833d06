/*
 * Shows province presence charts for classes, students or professors. onCreate reads the report
 * title and filter from the arguments, and initView uses the title to pick one of three repository
 * requests. That request's callback fills the status summary and builds a tabbed pager of chart
 * series. The status map is shared between the callback and setStatus and is emptied on each new
 * view. The loading view is shown and the tab strip hidden until the callback runs; a null
 * response shows the empty message instead of the charts. The status panel opens and closes from
 * its toggle icon and is shown only for count filters.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report.detail.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceClassesResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceProfessorsResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceStudentsResponse;
import ir.ac.rentatro.ticket.model.reponse.ChartDataResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.ChartReportRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.BugReportDetailChartPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BugReportDetailChartFragment extends BaseFragment {

    private View mainView;
    private ViewPager pager;
    private PagerTabStrip tab;
    private View loading;
    private ReportTitle reportTitle;
    private FilterRequest filterRequest;
    /**
     * A single repository instance serves every load made by this fragment.
     */
    private ChartReportRepository repository = new ChartReportRepository();
    private View layoutMainStatus;
    private View layoutStatus;
    private TextView txtStatus;
    private View layoutDetail;
    private TextView txtEmpty;
    private ImageView imgToggleStatus;
    /**
     * Summary lines keyed by label. LinkedHashMap keeps insertion order, so the status text lists
     * entries in the order the callback put them.
     */
    private LinkedHashMap<String, Integer> status = new LinkedHashMap<>();

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are required: getArguments() must be non-null, and a null reportTitle
        // would make the switch in initView throw.
        reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
        filterRequest = getArguments().getParcelable("filter");
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment machinery adds the returned view to
        // the container itself.
        mainView = inflater.inflate(R.layout.fragment_bug_report_detail_chart, container, false);
        return mainView;
    }

    /**
     * Looks up the views that setStatus, toggleStatus and the null-response branches change. It
     * must run before any callback fires, because those callbacks use these fields without null
     * checks.
     */
    private void initStatus(View view) {
        layoutDetail = view.findViewById(R.id.layout_detail);
        txtEmpty = view.findViewById(R.id.txt_empty);
        layoutMainStatus = view.findViewById(R.id.layout_main_status);
        layoutStatus = view.findViewById(R.id.layout_status);
        txtStatus = view.findViewById(R.id.txt_status);
        imgToggleStatus = view.findViewById(R.id.img_toggle_status);
        imgToggleStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStatus();
            }
        });
    }

    @Override
    public void initView(View view) {
        pager = view.findViewById(R.id.pager);
        loading = view.findViewById(R.id.loading);
        tab = view.findViewById(R.id.tab_layout);
        // The tab strip stays hidden until initPager has an adapter for it.
        initPageTab(tab);
        initStatus(view);
        tab.setVisibility(View.GONE);
        // The fields outlive the view, so entries left by an earlier view are removed before the
        // new callback adds its own.
        status.clear();
        loading.setVisibility(View.VISIBLE);
        // A count title and a total-time title of the same group share one request. Any other
        // title starts no request, so the loading view stays shown.
        switch (reportTitle) {
            case AdobeReportProvinceCountClasses:
            case AdobeReportProvinceTotalTimeClasses:
                loadClassData();
                break;
            case AdobeReportProvinceCountStudent:
            case AdobeReportProvinceTotalTimeStudent:
                loadStudentData();
                break;
            case AdobeReportProvinceCountProfessors:
            case AdobeReportProvinceTotalTimeProfessors:
                loadProfessorData();
                break;
        }
    }

    /**
     * Fetches class data with the current filter. The callback turns the response into two status
     * lines plus up to six chart series, then shows them.
     */
    private void loadClassData() {
        repository.provinceClasses(filterRequest, new ICallBackResponse<AdobeReportProvinceClassesResponse>() {
            @Override
            public void onGetResponse(AdobeReportProvinceClassesResponse response) {
                loading.setVisibility(View.GONE);
                // A null response means nothing to chart: the detail area is replaced by the empty
                // text, and the tab strip stays hidden.
                if (response == null) {
                    layoutDetail.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // The present count is put first, so it is listed first in the status text.
                status.put(Resources.string(R.string.total_count_chart_present_class), response.getPresentClassCount());
                status.put(Resources.string(R.string.total_count_chart_never_present_class), response.getNoExistClassCount());

                // Each non-null series is appended in the order week, month, term, with count
                // before total, so a page's index depends on which series came back.
                List<List<ChartDataResponse>> items = new ArrayList<>();
                List<String> tabTitle = new ArrayList<>();
                if (response.getWeekCountProvinceClass() != null) {
                    items.add(response.getWeekCountProvinceClass());
                    // tabTitle is emptied on every match, so it ends up holding only the title
                    // array of the last non-null series. For example, if only the week count and
                    // month total are present, items has two series and the titles come from the
                    // total-time array.
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_class)));
                }
                if (response.getWeekTotalProvinceClass() != null) {
                    items.add(response.getWeekTotalProvinceClass());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_class)));
                }
                if (response.getMonthCountProvinceClass() != null) {
                    items.add(response.getMonthCountProvinceClass());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_class)));
                }
                if (response.getMonthTotalProvinceClass() != null) {
                    items.add(response.getMonthTotalProvinceClass());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_class)));
                }
                if (response.getTermCountProvinceClasses() != null) {
                    items.add(response.getTermCountProvinceClasses());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_class)));
                }
                if (response.getTermTotalProvinceClassesModel() != null) {
                    items.add(response.getTermTotalProvinceClassesModel());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_class)));
                }

                // setStatus must run after both status entries are in the map, and before
                // initPager makes the tab strip visible.
                setStatus();
                initPager(tabTitle, items);
            }
        });
    }

    /**
     * Same flow as loadClassData, using the student request, student labels and student title
     * arrays.
     */
    private void loadStudentData() {
        repository.provinceStudents(filterRequest, new ICallBackResponse<AdobeReportProvinceStudentsResponse>() {
            @Override
            public void onGetResponse(AdobeReportProvinceStudentsResponse response) {
                loading.setVisibility(View.GONE);
                if (response == null) {
                    layoutDetail.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // For students, the first status line counts those present in only one class, not
                // all present students.
                status.put(Resources.string(R.string.total_count_chart_only_one_present_student), response.getPresentOnlyOneClassStudentsCount());
                status.put(Resources.string(R.string.total_count_chart_never_present_student), response.getNoExistStudentsCount());

                List<List<ChartDataResponse>> items = new ArrayList<>();
                List<String> tabTitle = new ArrayList<>();
                if (response.getPresentWeekCountProvinceStudents() != null) {
                    items.add(response.getPresentWeekCountProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_student)));
                }
                if (response.getPresentWeekTotalProvinceStudents() != null) {
                    items.add(response.getPresentWeekTotalProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_student)));
                }
                if (response.getPresentMonthCountProvinceStudents() != null) {
                    items.add(response.getPresentMonthCountProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_student)));
                }
                if (response.getPresentMonthTotalProvinceStudents() != null) {
                    items.add(response.getPresentMonthTotalProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_student)));
                }

                // As with classes, the titles left at the end belong to the last non-null series.
                if (response.getPresentTermCountProvinceStudents() != null) {
                    items.add(response.getPresentTermCountProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_student)));
                }
                if (response.getPresentTermTotalProvinceStudents() != null) {
                    items.add(response.getPresentTermTotalProvinceStudents());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_student)));
                }

                setStatus();
                initPager(tabTitle, items);
            }
        });
    }

    /**
     * Same flow as loadClassData, using the professor request, professor labels and professor
     * title arrays.
     */
    private void loadProfessorData() {
        repository.provinceProfessors(filterRequest, new ICallBackResponse<AdobeReportProvinceProfessorsResponse>() {
            @Override
            public void onGetResponse(AdobeReportProvinceProfessorsResponse response) {
                loading.setVisibility(View.GONE);
                if (response == null) {
                    layoutDetail.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                status.put(Resources.string(R.string.total_count_chart_present_professor), response.getPresentProfessorsCount());
                status.put(Resources.string(R.string.total_count_chart_never_present_professor), response.getNoExistProfessorsCount());
                List<List<ChartDataResponse>> items = new ArrayList<>();
                List<String> tabTitle = new ArrayList<>();
                // Series are appended week, month, term, count before total; each match replaces
                // tabTitle with its own array.
                if (response.getWeekCountProvinceProfessors() != null) {
                    items.add(response.getWeekCountProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_professor)));
                }
                if (response.getWeekTotalProvinceProfessors() != null) {
                    items.add(response.getWeekTotalProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_professor)));
                }

                if (response.getMonthCountProvinceProfessors() != null) {
                    items.add(response.getMonthCountProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_professor)));
                }
                if (response.getMonthTotalProvinceProfessors() != null) {
                    items.add(response.getMonthTotalProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_professor)));
                }

                if (response.getTermCountProvinceProfessors() != null) {
                    items.add(response.getTermCountProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.count_present_chart_title_professor)));
                }
                if (response.getTermTotalProvinceProfessors() != null) {
                    items.add(response.getTermTotalProvinceProfessors());
                    tabTitle.clear();
                    tabTitle.addAll(Arrays.asList(Resources.stringArray(R.array.total_time_present_chart_title_professor)));
                }
                setStatus();
                initPager(tabTitle, items);
            }
        });
    }

    /**
     * Reveals the tab strip and replaces the pager's adapter. The adapter uses the child fragment
     * manager so its chart pages belong to this fragment, and it receives the report title and
     * filter along with the series.
     */
    private void initPager(List<String> tabTitle, List<List<ChartDataResponse>> items) {
        tab.setVisibility(View.VISIBLE);
        pager.setAdapter(new BugReportDetailChartPagerAdapter(getChildFragmentManager(), items, reportTitle, filterRequest, tabTitle));
    }

    /**
     * Flips the status detail between shown and hidden and swaps the arrow icon to match. The
     * slide-in animation runs on the outer panel only when opening.
     */
    private void toggleStatus() {
        if (layoutStatus.getVisibility() == View.GONE) {
            layoutStatus.setVisibility(View.VISIBLE);
            imgToggleStatus.setImageResource(R.drawable.ic_arrow_drop_down_dark_grey);
            layoutMainStatus.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
        } else {
            imgToggleStatus.setImageResource(R.drawable.ic_arrow_drop_up_dark_grey);
            layoutStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the status panel only when the filter is a count filter, but rebuilds the text in both
     * cases.
     */
    private void setStatus() {
        if (filterRequest.isCount()) {
            layoutMainStatus.setVisibility(View.VISIBLE);
        } else {
            layoutMainStatus.setVisibility(View.GONE);
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Integer> item : status.entrySet()) {
            // Each entry becomes "label value" on its own line. For example, entries A→5 and B→3
            // give "A 5\nB 3\n".
            builder.append(item.getKey() + " " + item.getValue());
            builder.append("\n");
        }
        // trim removes the newline after the last entry, so the text in that example ends with "B
        // 3".
        txtStatus.setText(builder.toString().trim());
    }
}
