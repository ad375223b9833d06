/*
 * Collects chart-report filter choices (term, province, unit, operation type and a present-time
 * number) into one FilterRequest that every listener writes to. Picking a term fetches its
 * provinces through the repository and resets province and unit, and picking a province fetches
 * its units and resets unit. The show button checks that a term and, when needed, a province are
 * chosen, parses the number, picks a navigation destination from the report title, and passes the
 * filter and title on in a Bundle. The init methods look views up from mainView, so they need
 * onCreateView to have run first.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.OperationsEnum;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.ChartReportRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.dialog.FilterableDialog;
import ir.ac.rentatro.ticket.view.dialog.FilterableDialogView;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;

import java.util.List;

public class BugReportFilterChartFragment extends BaseFragment {

    private View mainView;
    private PreferencesUtil preferencesUtil;
    /**
     * Shared by every listener below; a zero id or a null type is the unset state that clear()
     * writes back for each field.
     */
    private FilterRequest filterChartRequest = new FilterRequest();
    private ReportTitle reportTitle;
    private SimplePopupView popupTerm;
    private FilterableDialogView popupProvince;
    private FilterableDialogView popupUnit;
    private SimplePopupView popupOperations;
    private EditText edtPresent;
    private ScrollView scrollView;
    private View layoutTerm;
    private View layoutProvince;
    private View layoutUnits;
    private ChartReportRepository repository = new ChartReportRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs a "reportTitle" argument holding a ReportTitle; without arguments
        // getArguments() returns null and this line throws. initView and the show button both read
        // the field.
        reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and the view is kept because every init and
        // load method looks its views up from it.
        mainView = inflater.inflate(R.layout.fragment_chart_filter_report, container, false);
        preferencesUtil = PreferencesUtil.newInstance();
        return mainView;
    }

    @Override
    public void initView(View mainView) {

        ((TextView) mainView.findViewById(R.id.txt_title)).setText(reportTitle.getContext());
        scrollView = mainView.findViewById(R.id.scrollView);
        edtPresent = mainView.findViewById(R.id.edt_present_total_time);

        // scrollView is found before this call because initTerm passes it to Utils.jumpToView.
        initTerm();
        initProvince();
        initUnit();
        initOperations();
        initResult();
    }

    /**
     * Each flag resets one widget and its request field together, so the screen and
     * filterChartRequest stay in step; for example clear(false, true, true, false, false) after a
     * new term drops province and unit but keeps term, operation and time.
     */
    private void clear(boolean term, boolean province, boolean unit, boolean operation, boolean totalTimePresent) {
        if (term) {
            popupTerm.empty();
            filterChartRequest.setTermId(0);
        }
        if (province) {
            popupProvince.clear();
            filterChartRequest.setProvinceId(0);
        }
        if (unit) {
            popupUnit.clear();
            filterChartRequest.setUnitId(0);
        }
        if (operation) {
            popupOperations.empty();
            filterChartRequest.setTotalPresentTimeType(null);
        }
        if (totalTimePresent) {
            edtPresent.getText().clear();
            filterChartRequest.setTotalTimePresent(0);
        }
    }

    private void initTerm() {
        layoutTerm = mainView.findViewById(R.id.layout_term);
        Utils.jumpToView(scrollView, layoutTerm);
        popupTerm = mainView.findViewById(R.id.popup_term);
        // The popup lists terms in the order preferencesUtil.terms() returns them, and the click
        // handler indexes that same call by position, so both calls must return the same order.
        popupTerm.setData(BasicApiResponse.getListString(preferencesUtil.terms()));
        popupTerm.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int positionItem) {
                int id = preferencesUtil.terms().get(positionItem).getId();
                filterChartRequest.setTermId(id);
                loadProvince(id);
            }
        });
    }

    private void initProvince() {
        layoutProvince = mainView.findViewById(R.id.layout_province);
        popupProvince = mainView.findViewById(R.id.popup_province);
        popupProvince.setErrorText(Resources.string(R.string.no_term));
    }

    private void loadProvince(int termId) {
        // Province and unit both depend on the term, so both are reset before the new province
        // list arrives.
        clear(false, true, true, false, false);
        View loading = mainView.findViewById(R.id.loading_province);
        repository.GetProvinceByUserId(termId, new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                // The loading view is hidden on every callback; a null response only leaves the
                // province popup without new data.
                loading.setVisibility(View.GONE);
                if (response != null) {
                    popupProvince.setData(Resources.string(R.string.select_province), BasicApiResponse.getListString(response));
                    popupProvince.setTag(response);
                    // With exactly one province it is taken without a click, so provinceId is set
                    // but loadUnits is not called; the show button accepts this because it demands
                    // a pick only when two or more provinces exist.
                    if (response.size() == 1)
                        filterChartRequest.setProvinceId(response.get(0).getId());
                }
            }
        });
        // The listener is replaced on each load so it captures the current termId; with term 5, a
        // click on province 12 calls loadUnits(5, 12).
        popupProvince.setOnItemClickListener(new FilterableDialog.ItemClickListener() {
            @Override
            public void onItemClickListener(String text, int position, int realPosition) {
                // The tag holds the latest province response, and realPosition indexes into it in the
                // order passed to setData.
                int id = ((List<BasicApiResponse>) popupProvince.getTag()).get(realPosition).getId();
                filterChartRequest.setProvinceId(id);
                loadUnits(termId, id);
            }
        });
    }

    private void initUnit() {
        popupUnit = mainView.findViewById(R.id.popup_unit);
        popupUnit.setErrorText(Resources.string(R.string.no_province));
        layoutUnits = mainView.findViewById(R.id.layout_unit);
    }

    private void loadUnits(int termId, int provinceId) {
        // A new province invalidates only the unit; the term and the province just set are kept.
        clear(false, false, true, false, false);
        View loading = mainView.findViewById(R.id.loading_unit);
        repository.GetUnitIds(termId, provinceId, new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                loading.setVisibility(View.GONE);
                if (response != null) {
                    popupUnit.setData(Resources.string(R.string.select_unit), BasicApiResponse.getListString(response));
                    popupUnit.setTag(response);
                }
            }
        });
        // The show button does not check the unit, so a unit pick only stores its id, read from
        // the tagged unit list by realPosition.
        popupUnit.setOnItemClickListener(new FilterableDialog.ItemClickListener() {
            @Override
            public void onItemClickListener(String text, int position, int realPosition) {
                int id = ((List<BasicApiResponse>) popupUnit.getTag()).get(realPosition).getId();
                filterChartRequest.setUnitId(id);
            }
        });
    }

    private void initOperations() {
        popupOperations = mainView.findViewById(R.id.popup_operation);
        popupOperations.setData(OperationsEnum.getTitles());
        popupOperations.setTag(OperationsEnum.values());
        popupOperations.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int positionItem) {
                // positionItem indexes OperationsEnum.values(), which relies on getTitles()
                // listing titles in that same order, and only the enum's character is stored in
                // the request.
                filterChartRequest.setTotalPresentTimeType(OperationsEnum.values()[positionItem].getCharacter());
            }
        });
    }

    private void initResult() {
        mainView.findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Term is the one field the button always requires, and it counts as missing when
                // it holds the 0 that clear() writes.
                if (filterChartRequest.getTermId() == 0) {
                    Toast.makeText(getActivity(), R.string.no_term, Toast.LENGTH_SHORT).show();
                    Utils.jumpToView(scrollView, layoutTerm);
                    return;
                }
                // A province must be picked only when more than one is available
                if (popupProvince.getTag() != null
                        && ((List<BasicApiResponse>) popupProvince.getTag()).size() >= 2
                        && filterChartRequest.getProvinceId() == 0) {
                    Toast.makeText(getActivity(), R.string.no_province, Toast.LENGTH_SHORT).show();
                    Utils.jumpToView(scrollView, layoutProvince);
                    return;
                }

                String temp = edtPresent.getText().toString();
                // An empty field sends 0, as clear() does. The field takes at most nine digits, so
                // the number fits an int.
                if (!temp.isEmpty()) {
                    filterChartRequest.setTotalTimePresent(Integer.parseInt(temp));
                } else {
                    filterChartRequest.setTotalTimePresent(0);
                }
                // Count titles set isCount and then fall through to share the detail-chart
                // destination with the total-time titles, while in-line titles go to the tops
                // chart; any other title leaves isCount false and destinationId 0.
                boolean isCount = false;
                int destinationId = 0;
                switch (reportTitle) {
                    case AdobeReportProvinceCountClasses:
                    case AdobeReportProvinceCountStudent:
                    case AdobeReportProvinceCountProfessors:
                        isCount = true;
                    case AdobeReportProvinceTotalTimeClasses:
                    case AdobeReportProvinceTotalTimeStudent:
                    case AdobeReportProvinceTotalTimeProfessors:
                        destinationId = R.id.bugReportDetailChartFragment;
                        break;
                    case AdobeReportProvinceInLineClasses:
                    case AdobeReportProvinceInLineStudent:
                    case AdobeReportProvinceInLineProfessors:
                        destinationId = R.id.bugReportDetailChartGetTopsFragment;
                        break;
                }
                // The filter travels as a Parcelable under "filter" and the title as a
                // Serializable under "reportTitle", the same key onCreate reads.
                filterChartRequest.setCount(isCount);
                Bundle bundle = new Bundle();
                bundle.putParcelable("filter", filterChartRequest);
                bundle.putSerializable("reportTitle", reportTitle);
                Navigation.findNavController(mainView).navigate(destinationId, bundle);
            }
        });
        mainView.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every popup along with its request field, then scrolls back to the term
                // section, where the filter chain starts again.
                clear(true, true, true, true, true);
                Utils.jumpToView(scrollView, layoutTerm);
            }
        });
    }
}
