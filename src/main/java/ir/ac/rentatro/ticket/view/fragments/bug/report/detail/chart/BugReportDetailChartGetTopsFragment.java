/*
 * Loads six ranked lists for one group (classes, students or professors) and shows them as pages
 * of a tabbed pager. initData picks a builder by report title; the builder fills the tab titles
 * and returns six requests chained with concatWith: three endpoints, each asked in descending and
 * then ascending order. loadData runs the chain off the main thread and adds each good body to
 * items in chain order. It builds the pager only when the whole chain finishes without a bad
 * response. items and tabs must line up index by index, so both are refilled on every load.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report.detail.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.ChartReportRepository;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;
import ir.ac.rentatro.ticket.view.fragments.bug.adapter.ReportBugDetailPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class BugReportDetailChartGetTopsFragment extends BaseFragment {

    private View mainView;
    private FilterRequest filterModel;
    private ReportTitle reportTitle;
    /**
     * One list per successful response, held in chain order; its indexes match the tab titles in
     * tabs.
     */
    private List<List<BaseReportResponse>> items = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    private PagerTabStrip tab;
    private ViewPager pager;
    private ChartReportRepository repository = new ChartReportRepository();
    private TextView txtEmpty;
    private View layoutDetail;
    private View loading;
    /**
     * Handle for the running chain, kept so onDestroyView can stop it.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are required, and reportTitle must be one of the three top-list titles
        // handled by initData.
        filterModel = getArguments().getParcelable("filter");
        reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_bug_report_detail_chart_get_tops, container, false);
        return mainView;
    }

    @Override
    public void initView(View view) {
        tab = view.findViewById(R.id.tab_layout);
        txtEmpty = view.findViewById(R.id.txt_empty);
        layoutDetail = view.findViewById(R.id.layout_detail);
        pager = view.findViewById(R.id.pager);
        loading = view.findViewById(R.id.loading);
        initPageTab(tab);
        // initPageTab sets up the strip before loading starts.
        initData();
    }

    private void initData() {
        txtEmpty.setVisibility(View.GONE);
        Observable<Response<List<BaseReportResponse>>> merge = null;
        // merge stays null for any other title, and loadData calls methods on it directly, so
        // those three titles are the only valid inputs.
        switch (reportTitle) {
            case AdobeReportProvinceInLineClasses:
                merge = loadClass();
                break;
            case AdobeReportProvinceInLineStudent:
                merge = loadStudent();
                break;
            case AdobeReportProvinceInLineProfessors:
                merge = loadProfessor();
                break;
        }
        // The fields outlive the view, so lists from an earlier load are dropped before the new
        // responses arrive.
        items.clear();
        loadData(merge);
    }

    private Observable<Response<List<BaseReportResponse>>> loadClass() {
        // Each request gets its own filterModel.copy() with its own order flag, so the six
        // requests differ only in endpoint and direction.
        Observable<Response<List<BaseReportResponse>>> topCountClassesDesc = repository.getTopChartData("GetTopCountPresentClass", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountClassesAsc = repository.getTopChartData("GetTopCountPresentClass", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeClassesDesc = repository.getTopChartData("GetTopTotalTimePresentClass", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeClassesAsc = repository.getTopChartData("GetTopTotalTimePresentClass", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeClassesDesc = repository.getTopChartData("GetTopCountTotalTimePresentClass", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeClassesAsc = repository.getTopChartData("GetTopCountTotalTimePresentClass", filterModel.copy().setOrderbyDesc(false));
        // The tab titles are loaded here, so they are already in place when the pager is built in
        // onComplete.
        tabs.clear();
        tabs.addAll(Arrays.asList(Resources.stringArray(R.array.tabs_get_tops_present_classes)));
        // concatWith subscribes to each request only after the previous one completes, so
        // responses arrive, and are added to items, in this exact order.
        return topCountClassesDesc
                .concatWith(topCountClassesAsc)
                .concatWith(topTotalTimeClassesDesc)
                .concatWith(topTotalTimeClassesAsc)
                .concatWith(topCountTotalTimeClassesDesc)
                .concatWith(topCountTotalTimeClassesAsc);
    }

    /**
     * Same six-request chain as loadClass, using the student endpoints and student tab titles.
     */
    private Observable<Response<List<BaseReportResponse>>> loadStudent() {
        Observable<Response<List<BaseReportResponse>>> topCountStudentDesc = repository.getTopChartData("GetTopCountPresentStudent", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountStudentAsc = repository.getTopChartData("GetTopCountPresentStudent", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeStudentDesc = repository.getTopChartData("GetTopTotalTimePresentStudent", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeStudentAsc = repository.getTopChartData("GetTopTotalTimePresentStudent", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeStudentDesc = repository.getTopChartData("GetTopCountTotalTimePresentStudent", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeStudentAsc = repository.getTopChartData("GetTopCountTotalTimePresentStudent", filterModel.copy().setOrderbyDesc(false));
        tabs.clear();
        tabs.addAll(Arrays.asList(Resources.stringArray(R.array.tabs_get_tops_present_students)));
        return topCountStudentDesc
                .concatWith(topCountStudentAsc)
                .concatWith(topTotalTimeStudentDesc)
                .concatWith(topTotalTimeStudentAsc)
                .concatWith(topCountTotalTimeStudentDesc)
                .concatWith(topCountTotalTimeStudentAsc);
    }

    /**
     * Same six-request chain as loadClass, using the professor endpoints and professor tab titles.
     */
    private Observable<Response<List<BaseReportResponse>>> loadProfessor() {
        Observable<Response<List<BaseReportResponse>>> topCountProfessorDesc = repository.getTopChartData("GetTopCountPresentProfessor", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountProfessorAsc = repository.getTopChartData("GetTopCountPresentProfessor", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeProfessorDesc = repository.getTopChartData("GetTopTotalTimePresentProfessor", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topTotalTimeProfessorAsc = repository.getTopChartData("GetTopTotalTimePresentProfessor", filterModel.copy().setOrderbyDesc(false));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeProfessorDesc = repository.getTopChartData("GetTopCountTotalTimePresentProfessor", filterModel.copy().setOrderbyDesc(true));
        Observable<Response<List<BaseReportResponse>>> topCountTotalTimeProfessorAsc = repository.getTopChartData("GetTopCountTotalTimePresentProfessor", filterModel.copy().setOrderbyDesc(false));
        tabs.clear();
        tabs.addAll(Arrays.asList(Resources.stringArray(R.array.tabs_get_tops_present_professors)));
        return topCountProfessorDesc
                .concatWith(topCountProfessorAsc)
                .concatWith(topTotalTimeProfessorDesc)
                .concatWith(topTotalTimeProfessorAsc)
                .concatWith(topCountTotalTimeProfessorDesc)
                .concatWith(topCountTotalTimeProfessorAsc);
    }

    private void loadData(Observable<Response<List<BaseReportResponse>>> merge) {
        loading.setVisibility(View.VISIBLE);
        // The requests run on an IO thread, while every callback below runs on the main thread
        // because each one changes views.
        merge.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<BaseReportResponse>>>() {
                    // Set by the first bad response; it stays set for the rest of this chain.
                    boolean hasError = false;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Response<List<BaseReportResponse>> listResponse) {
                        // Only an HTTP 200 with a non-empty body counts as data. For example, a
                        // 200 with an empty list is handled the same as a 500.
                        if (listResponse.code() == 200 && listResponse.body() != null && !listResponse.body().isEmpty()) {
                            items.add(listResponse.body());
                        } else {
                            hasError = true;
                            // These calls show the empty state at once. The chain itself keeps
                            // running, so later good bodies can still be added to items.
                            onError(new Throwable("" + listResponse.code()));
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading.setVisibility(View.GONE);
                        txtEmpty.setVisibility(View.VISIBLE);
                        layoutDetail.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // If any response was bad, the empty state set earlier is kept and no
                        // pager is built.
                        if (!hasError) {
                            loading.setVisibility(View.GONE);
                            txtEmpty.setVisibility(View.GONE);
                            layoutDetail.setVisibility(View.VISIBLE);
                            // With six good responses, items has six lists, and setCurrentItem(5)
                            // opens the last page.
                            pager.setAdapter(new ReportBugDetailPagerAdapter(getChildFragmentManager(), items, tabs, reportTitle, filterModel));
                            pager.setCurrentItem(items.size() - 1);
                        }
                    }
                });
    }

    /** The six requests stop with the view; a new view loads them again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) disposable.dispose();
    }
}
