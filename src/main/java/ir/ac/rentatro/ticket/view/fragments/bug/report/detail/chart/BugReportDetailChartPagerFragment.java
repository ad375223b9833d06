/*
 * Shows one page of a report as a bar chart and lets the user step through further pages with next
 * and previous buttons. The report title, filter request, initial items and pager position arrive
 * through the constructor and also go into the arguments bundle, so onCreate can restore them when
 * the fragment is rebuilt with the empty constructor. initView draws the initial items and sets
 * the buttons' visibility. Each click changes pageCount and calls loadData, which picks the web
 * API function from the title and position, writes pageCount into the request, and redraws the
 * chart when the repository answers.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report.detail.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.ChartDataResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.ReportRepository;
import ir.ac.rentatro.ticket.utils.charts.BarChartUtils;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;

import java.io.Serializable;
import java.util.List;

public class BugReportDetailChartPagerFragment extends BaseFragment implements View.OnClickListener {

    private View layoutNext;
    private View layoutPre;
    private View loading;
    private View mainView;
    private BarChart barChart;
    private BarChartUtils barChartUtils;
    private ReportRepository repository = new ReportRepository();
    private List<ChartDataResponse> items;
    private ReportTitle title;
    private FilterRequest request;
    /**
     * Page number written into the request on each load; it starts at 1 and moves by one per next
     * or previous click.
     */
    private int pageCount;
    /**
     * Pager position: 0 picks the weekly API function, 1 the monthly one, and 2 hides both paging
     * buttons.
     */
    private int positionPage;

    /**
     * Android calls this when it rebuilds the page from saved state; onCreate then reads the
     * arguments.
     */
    public BugReportDetailChartPagerFragment() {
        this.pageCount = 1;
    }

    public BugReportDetailChartPagerFragment(ReportTitle title, FilterRequest request, List<ChartDataResponse> items, int position) {
        super();
        this.items = items;
        this.title = title;
        this.positionPage = position;
        this.request = request;
        this.pageCount = 1;
        // Storing the same values as arguments lets onCreate recover them after the framework
        // re-creates the fragment with the empty constructor, where items stays null.
        Bundle args = new Bundle();
        args.putSerializable("reportTitle", title);
        args.putParcelable("filter", request);
        args.putSerializable("items", (Serializable) items);
        args.putInt("position", position);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // items is null only when the empty constructor ran, so values set by the other
        // constructor are kept as they are.
        if (items == null) {
            title = (ReportTitle) getArguments().getSerializable("reportTitle");
            request = getArguments().getParcelable("filter");
            items = (List<ChartDataResponse>) getArguments().getSerializable("items");
            positionPage = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_bug_report_detail_chart_pager, container, false);
        return mainView;
    }

    @Override
    public void initView(View view) {
        layoutNext = view.findViewById(R.id.layout_next);
        layoutPre = view.findViewById(R.id.layout_pre);
        loading = view.findViewById(R.id.loading);
        barChart = (BarChart) view.findViewById(R.id.bar_chart);
        barChartUtils = new BarChartUtils(barChart, getActivity());
        initChart(items);
        listener();
        checkViewPage();
    }

    /**
     * Both buttons are hidden while the request runs and set again in the callback: previous shows
     * when the request's page is above 1, and next shows only when a non-empty page came back, so
     * an empty page ends forward paging.
     */
    private void loadData(){
        initChart(null);

        loading.setVisibility(View.VISIBLE);
        layoutNext.setVisibility(View.INVISIBLE);
        layoutPre.setVisibility(View.INVISIBLE);

        // Title and pager position together choose the API function before the call is made.
        title.setWebApiFuncName(getWebApiFunc());

        // The field holds the page being asked for; copying it into the request here lets the
        // callback and later clicks read the same number back from the request.
        request.setPageCount(pageCount);
        repository.callReportApi(request, title, loading , new ICallBackResponse<List<ChartDataResponse>>() {
            @Override
            public void onGetResponse(List<ChartDataResponse> response) {
                loading.setVisibility(View.GONE);
                if (request.getPageCount() <= 1)
                    layoutPre.setVisibility(View.INVISIBLE);
                else
                    layoutPre.setVisibility(View.VISIBLE);

                if (response != null && !response.isEmpty()){
                    layoutNext.setVisibility(View.VISIBLE);
                    // The list is refilled in place, so on the constructor path the caller's own
                    // list also ends up holding the new page.
                    items.clear();
                    items.addAll(response);
                    initChart(items);
                }
            }
        });
    }

    private void listener(){
        mainView.findViewById(R.id.layout_next).setOnClickListener(this);
        mainView.findViewById(R.id.layout_pre).setOnClickListener(this);
    }

    /**
     * Nested switch on title, then on position: for example AdobeReportProvinceCountStudent at
     * position 1 gives GetMonthCountPresentStudent, while position 2, any other position and any
     * other title return an empty string.
     */
    private String getWebApiFunc(){
        switch (title){
            case AdobeReportProvinceCountClasses:
                switch (positionPage){
                    case 0: return "GetWeekCountPresentClass";
                    case 1: return "GetMonthCountPresentClass";
                    case 2: return "";
                    default: return "";
                }
            case AdobeReportProvinceTotalTimeClasses:
                switch (positionPage){
                    case 0: return "GetWeekTotalTimePresentClass";
                    case 1: return "GetMonthTotalTimePresentClass";
                    case 2: return "";
                    default: return "";
                }
            case AdobeReportProvinceCountStudent:
                switch (positionPage){
                    case 0: return "GetWeekCountPresentStudent";
                    case 1: return "GetMonthCountPresentStudent";
                    case 2: return "";
                    default: return "";
                }
            case AdobeReportProvinceTotalTimeStudent:
                switch (positionPage){
                    case 0: return "GetWeekTotalTimePresentStudent";
                    case 1: return "GetMonthTotalTimePresentStudent";
                    case 2: return "";
                    default: return "";
                }
            case AdobeReportProvinceCountProfessors:
                switch (positionPage){
                    case 0: return "GetWeekCountPresentProfessor";
                    case 1: return "GetMonthCountPresentProfessor";
                    case 2: return "";
                    default: return "";
                }
            case AdobeReportProvinceTotalTimeProfessors:
                switch (positionPage){
                    case 0: return "GetWeekTotalTimePresentProfessor";
                    case 1: return "GetMonthTotalTimePresentProfessor";
                    case 2: return "";
                    default: return "";
                }
            default: return "";
        }
    }

    /**
     * Previous shows only past page 1; next keeps its layout state except at position 2, where
     * both buttons are hidden, so that page never loads further pages.
     */
    private void checkViewPage(){
        if (request.getPageCount() <= 1)
            layoutPre.setVisibility(View.INVISIBLE);
        else
            layoutPre.setVisibility(View.VISIBLE);

        if (positionPage == 2){
            layoutNext.setVisibility(View.INVISIBLE);
            layoutPre.setVisibility(View.INVISIBLE);
        }
    }

    private void initChart(List<ChartDataResponse> items){
        barChartUtils.setData(ChartDataResponse.getCounts(items),ChartDataResponse.getTitles(items));
    }

    @Override
    public void onClick(final View view) {
        // Trace: from page 1, next makes pageCount 2 and loads it; previous then sees 2 in the
        // request, drops to 1 and reloads page 1, and the callback hides previous again.
        if (view.getId() == layoutNext.getId()){
            pageCount += 1;
            loadData();
        }else if (view.getId() == layoutPre.getId()){
            // At page 1 the count is not lowered, yet loadData still runs and fetches page 1
            // again.
            if (request.getPageCount() <= 1)
                layoutPre.setVisibility(View.INVISIBLE);
            else
                pageCount -= 1;
            loadData();
        }
    }
}
