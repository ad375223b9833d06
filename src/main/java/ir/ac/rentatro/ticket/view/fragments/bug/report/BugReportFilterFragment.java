/*
 * Builds the filter form for one report and hands the finished FilterRequest to the next screen.
 * The report comes in through the arguments, and checkRequiredView decides from it which sections
 * are shown. The selections cascade. Picking a term loads LMSes, picking an LMS loads units, and
 * picking a unit loads courses and professors. Each of these steps first clears every selection
 * below it. Every listener writes into the single shared filterRequest. The show button validates
 * it with checkRequiredTitle, checks the date span, and then navigates with the request and the
 * report title.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.reponse.GetUsersResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.repository.BasicReportRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.JalaliCalendar;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.activity.NoAccessUserActivity;
import ir.ac.rentatro.ticket.view.custom.SimplePopupView;
import ir.ac.rentatro.ticket.view.dialog.FilterableDialog;
import ir.ac.rentatro.ticket.view.dialog.FilterableDialogView;
import ir.ac.rentatro.ticket.view.fragments.BaseFragment;

import java.util.List;

public class BugReportFilterFragment extends BaseFragment {


    /**
     * One mutable request for the whole screen, filled in piece by piece by the popup, dialog and
     * date listeners, and passed as a Parcelable when the user presses show.
     */
    private FilterRequest filterRequest = new FilterRequest();
    private View mainView;
    private TextView txtTitle;
    private PreferencesUtil preferencesUtil;
    private BasicReportRepository repository;

    private View layoutProfessor;
    private View layoutRangeDate;
    private View layoutSpecialDate;
    private FilterableDialogView courseDialogView;
    private View layoutCourse;
    private View scrollView;
    private TextView txtStartDate,txtEndDate,txtSpecialDate;
    /**
     * Today's Persian date, used as the starting date of every picker built in datePicker, so it
     * must exist before initView runs.
     */
    private PersianCalendar persianCalendar;
    private SimplePopupView popupTerms;
    private SimplePopupView popupLms;
    private SimplePopupView popupUnit;
    private FilterableDialogView professorDialogView;

    private ReportTitle reportTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persianCalendar = new PersianCalendar();
        // The arguments must hold a Serializable under "reportTitle" (BugReportFragment puts one
        // there); without them this line throws.
        reportTitle = (ReportTitle) getArguments().getSerializable("reportTitle");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_filter_report, container, false);
        // initTerms reads preferencesUtil, and the load methods use repository, so both must be
        // set before initView runs.
        preferencesUtil = PreferencesUtil.newInstance();
        repository = new BasicReportRepository();
        return mainView;
    }


    @Override
    public void initView(View view) {
        scrollView = mainView.findViewById(R.id.scrollView);

        txtTitle = mainView.findViewById(R.id.txt_title);
        // The heading is the filter string, a space, and the context text that
        // BugReportFragment.getReportItem stored on the report title.
        txtTitle.setText(Resources.string(R.string.filter)+" "+reportTitle.getContext());

        // The init calls assign the layout and popup fields. checkRequiredView and clearData
        // dereference those fields, so this order must be kept.
        initTerms();
        initLmses();
        initUnit();
        initCourse();
        initProfessor();
        initSpecialDate();
        initRangeDate();

        checkRequiredView();

        mainView.<Button>findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!checkRequiredTitle()) return;

                // The span check runs only when both dates are set, so a range open on one side
                // passes. When DateUtils.diffDays reports more than 32 (for example 40), an alert
                // activity opens instead of the report.
                if (filterRequest.getStartDate() != null && filterRequest.getEndDate() != null && DateUtils.diffDays(DateUtils.string2Calendar(filterRequest.getStartDate()), DateUtils.string2Calendar(filterRequest.getEndDate())) > 32) {
                    Bundle bundle = new Bundle();
                    bundle.putString("alertText", Resources.string(R.string.huge_data_alert_date_time));
                    Utils.showActivity(getActivity(), NoAccessUserActivity.class, bundle, false);
                    return;
                }

                // This static result list is set to null before every navigation, whichever
                // destination is chosen.
                BugReportPrincipalsUnitFragment.reportPrincipalsInUnitResponses = null;
                Bundle bundle = new Bundle();
                bundle.putSerializable("reportTitle", reportTitle);
                bundle.putParcelable("filter", filterRequest);
                // The default target is the detail screen. Only the two unit-level reports go to
                // the principals-in-unit screen instead.
                int fragmentId = R.id.reportDetailBug;

                if (reportTitle == ReportTitle.AbsentPresentInUnit || reportTitle == ReportTitle.SeenRecordsInUnit)
                    fragmentId = R.id.bugReportPrincipalsUnit;

                Navigation.findNavController(mainView).navigate(fragmentId, bundle);

            }
        });

        mainView.<Button>findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every flag is true, so all selections, ids and date texts reset.
                clearData(true, true, true, true, true,true,true,true);
            }
        });

    }

    /**
     * Checks run in a fixed order: term, LMS, unit, then course for the five class-code reports,
     * then professor only for GetPresentInPeriodDate. The first missing value shows a toast,
     * scrolls to its view and returns false, so the user sees one message at a time. Other reports
     * that show the professor section do not require a professor.
     */
    private boolean checkRequiredTitle() {

        if (popupTerms.getSelectItem() == null) {
            Utils.toast(R.string.no_term);
            Utils.jumpToView(scrollView, popupTerms);
            return false;
        } else if (popupLms.getSelectItem() == null) {
            Utils.toast(R.string.no_lms);
            Utils.jumpToView(scrollView, popupLms);
            return false;
        } else if (popupUnit.getSelectItem() == null) {
            Utils.toast(R.string.no_unit);
            Utils.jumpToView(scrollView, popupUnit);
            return false;
        } else if ((reportTitle == ReportTitle.TotalPresentInSpecialClassCode || reportTitle == ReportTitle.AbsentPresentInSpecialClassCode || reportTitle == ReportTitle.DurationPresentInSpecialClassCode || reportTitle == ReportTitle.TotalPresentInSpecialClassCodeToday || reportTitle == ReportTitle.DurationPresentInSpecialClassCodeToday) && courseDialogView.getSelectedItem() == null) {
            Utils.toast(R.string.no_class);
            Utils.jumpToView(scrollView, courseDialogView);
            return false;
        } else if (reportTitle == ReportTitle.GetPresentInPeriodDate && professorDialogView.getSelectedItem() == null) {
            Utils.toast(R.string.no_professor);
            Utils.jumpToView(scrollView, professorDialogView);
            return false;
        }
        return true;
    }

    /**
     * First resets the defaults: only the course section is visible. The switch then adjusts them
     * per report, and titles not listed keep the defaults. loadCourses and loadProfessors read
     * this visibility to decide whether to fetch at all. For example, GetPresentInPeriodDate shows
     * professor, course and the date range, while GetPresentProfessorToday shows only the
     * professor section.
     */
    public void checkRequiredView() {

        layoutProfessor.setVisibility(View.GONE);
        layoutCourse.setVisibility(View.VISIBLE);
        layoutRangeDate.setVisibility(View.GONE);
        layoutSpecialDate.setVisibility(View.GONE);

        switch (reportTitle) {
            case GetPresentProfessorToday:
                layoutCourse.setVisibility(View.GONE);
                layoutProfessor.setVisibility(View.VISIBLE);
                break;
            case GetPresentInPeriodDateToday:
                layoutCourse.setVisibility(View.GONE);
                layoutProfessor.setVisibility(View.VISIBLE);
                break;

            case GetPresentProfessor:
                layoutProfessor.setVisibility(View.VISIBLE);
                layoutSpecialDate.setVisibility(View.VISIBLE);
                break;
            case GetPresentInPeriodDate:
                layoutProfessor.setVisibility(View.VISIBLE);
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;

            case GetTotalPresentClass:
                layoutCourse.setVisibility(View.GONE);
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case GetTotalPresentToday:
                layoutCourse.setVisibility(View.GONE);
                break;
            case TotalPresentClassToday:
                layoutCourse.setVisibility(View.GONE);
                break;
            case GetPresentClass:
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case AbsentPresentInSpecialClassCode:
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case AbsentPresentInUnit:
                layoutCourse.setVisibility(View.GONE);
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case TotalPresentInSpecialClassCode:
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case GetTotalPresent:
                layoutCourse.setVisibility(View.GONE);
                layoutSpecialDate.setVisibility(View.VISIBLE);
                break;
            case NoExistClass:
                layoutCourse.setVisibility(View.GONE);
                break;
            case SeenRecordsInUnit:
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
            case DurationPresentInSpecialClassCode:
                layoutRangeDate.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Each flag clears one popup or dialog together with its request fields. Ids reset to 0 and
     * strings to null. Unit clears both unitIds and unitId, and course clears both courseId and
     * courseIds. Date flags also set their text back to the no-selection string. The load methods
     * pass true for their own level and every level below it, and false for the rest.
     */
    private void clearData(boolean clearTerm, boolean clearLms, boolean clearUnit, boolean clearCourse, boolean clearProfessor, boolean clearSpecial, boolean clearStart, boolean clearEnd) {

        if (clearTerm) {
            popupTerms.empty();
            filterRequest.setTermId(0);
        }

        if (clearLms) {
            popupLms.clear();
            filterRequest.setLmsId(0);
        }

        if (clearUnit) {
            popupUnit.clear();
            filterRequest.setUnitIds(null);
            filterRequest.setUnitId(0);
        }

        if (clearCourse) {
            courseDialogView.clear();
            filterRequest.setCourseId(null);
            filterRequest.setCourseIds(null);
        }
        if (clearProfessor){
            filterRequest.setUserName(null);
            professorDialogView.clear();
        }

        if (clearSpecial){
            filterRequest.setSpecialDate(null);
            txtSpecialDate.setText(R.string.no_select_title);
        }


        if(clearStart){
            filterRequest.setStartDate(null);
            txtStartDate.setText(R.string.no_select_title);
        }

        if(clearEnd){
            filterRequest.setEndDate(null);
            txtEndDate.setText(R.string.no_select_title);
        }


    }


    /**
     * Terms come from stored preferences, not from the network. The click handler indexes
     * preferencesUtil.terms() again by position, so that list must keep the same order it had when
     * the popup was filled.
     */
    private void initTerms() {
        View popupTermLayout = mainView.findViewById(R.id.layout_term);
        Utils.jumpToView(scrollView, popupTermLayout);

        popupTerms = mainView.findViewById(R.id.popup_term);
        popupTerms.setData(BasicApiResponse.getListString(preferencesUtil.terms()));
        popupTerms.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {
                int termId = preferencesUtil.terms().get(position).getId();
                filterRequest.setTermId(termId);
                // Choosing a term starts the cascade and passes the new termId down to the LMS
                // list.
                loadLmses(termId);
            }
        });
    }

    private void initLmses() {
        popupLms = mainView.findViewById(R.id.popup_lms);
        popupLms.setErrorText(Resources.string(R.string.no_term));
    }

    /**
     * Clears the LMS, unit, course and professor selections but keeps the term and the dates, so a
     * changed term never leaves stale lower ids in filterRequest. The fetched list is stored as
     * the popup tag so that a click position can be mapped back to an id.
     */
    private void loadLmses(int termId) {

        clearData(false,true,true,true,true,false,false,false);

        View loading = mainView.findViewById(R.id.loading_lms);
        loading.setVisibility(View.VISIBLE);

        repository.GetLmses(termId, new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                loading.setVisibility(View.GONE);
                // On a null response the loader is hidden and the popup stays empty.
                if (response == null) return;
                popupLms.setData(BasicApiResponse.getListString(response));
                popupLms.setTag(response);
            }
        });

        // A new listener replaces the old one on each term change and captures this termId for the
        // unit request.
        popupLms.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {
                int lmsId = ((List<BasicApiResponse>) popupLms.getTag()).get(position).getId();
                filterRequest.setLmsId(lmsId);
                loadUnits(termId, lmsId);
            }
        });

    }

    private void initUnit() {

        popupUnit = mainView.findViewById(R.id.popup_unit);
        popupUnit.setErrorText(Resources.string(R.string.no_lms));


    }

    /**
     * Clears the unit, course and professor selections, keeping the term and LMS already chosen.
     */
    private void loadUnits(int termId, int lmsId) {

        clearData(false,false,true,true,true,false,false,false);

        View loading = mainView.findViewById(R.id.loading_unit);
        loading.setVisibility(View.VISIBLE);
        repository.GetUnits(termId, lmsId, new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                loading.setVisibility(View.INVISIBLE);
                if (response == null) return;
                popupUnit.setData(BasicApiResponse.getListString(response));
                popupUnit.setTag(response);

            }
        });

        popupUnit.setOnItemClickListener(new SimplePopupView.IItemClick() {
            @Override
            public void onItemClickListener(int position) {
                // The tag holds the last unit list received, and the click position indexes it.
                // The unit id feeds both loads below, and each one returns early if its section is
                // hidden.
                BasicApiResponse unit = ((List<BasicApiResponse>) popupUnit.getTag()).get(position);
                filterRequest.setUnitId(unit.getId());

                loadCourses(termId, lmsId, unit.getId());
                loadProfessors(termId, lmsId, unit.getId());
            }
        });

    }


    private void initCourse() {
        layoutCourse = mainView.findViewById(R.id.layout_course);

        courseDialogView = mainView.findViewById(R.id.filterable_course);
        courseDialogView.setErrorText(Resources.string(R.string.no_select_unit));


    }

    /**
     * The course selection is cleared even when the section is hidden. The fetch then runs only if
     * checkRequiredView left the course layout visible.
     */
    private void loadCourses(int termId, int lmsId, int unitId) {

        clearData(false,false,false,true,false,false,false,false);


        if (layoutCourse.getVisibility()!= View.VISIBLE) return;

        View loading = mainView.findViewById(R.id.loading_course);
        loading.setVisibility(View.VISIBLE);
        repository.GetCourses(new ICallBackResponse<List<BasicApiResponse>>() {
            @Override
            public void onGetResponse(List<BasicApiResponse> response) {
                loading.setVisibility(View.INVISIBLE);
                if (response == null) return;
                courseDialogView.setData(Resources.string(R.string._class), BasicApiResponse.getListString(response));
                courseDialogView.setTag(response);

            }
        }, termId,lmsId,unitId);

        courseDialogView.setOnItemClickListener(new FilterableDialog.ItemClickListener() {
            @Override
            public void onItemClickListener(String text, int primaryPosition, int secondaryPosition) {
                // secondaryPosition indexes the fetched course list kept in the tag.
                BasicApiResponse course = ((List<BasicApiResponse>) courseDialogView.getTag()).get(secondaryPosition);
                // The numeric id is stored as text, so id 57 becomes "57".
                filterRequest.setCourseId(course.getId()+"");
                courseDialogView.setText(text);
            }
        });

    }

    private void initProfessor() {
        layoutProfessor = mainView.findViewById(R.id.layout_professor);

        professorDialogView = mainView.findViewById(R.id.filterable_professor);
        professorDialogView.setErrorText(Resources.string(R.string.no_select_unit));

    }

    /**
     * unitId is varargs. The only caller passes one id, which reaches GetProfesorUsers as a
     * one-element array.
     */
    private void loadProfessors(int termId, int lmsId, Integer... unitId) {

        clearData(false,false,false,false,true,false,false,false);


        // Same rule as courses: the professor list is fetched only when the professor section is
        // visible.
        if (layoutProfessor.getVisibility() != View.VISIBLE) return;

        View loading = mainView.findViewById(R.id.loading_professor);
        loading.setVisibility(View.VISIBLE);
        repository.GetProfesorUsers(new ICallBackResponse<List<GetUsersResponse>>() {
            @Override
            public void onGetResponse(List<GetUsersResponse> response) {
                loading.setVisibility(View.INVISIBLE);
                if (response == null) return;
                professorDialogView.setData(Resources.string(R.string.professors), GetUsersResponse.getFullNames(response));
                professorDialogView.setTag(response);

            }
        }, termId, lmsId, unitId);

        professorDialogView.setOnItemClickListener(new FilterableDialog.ItemClickListener() {
            @Override
            public void onItemClickListener(String text, int primaryPosition, int secondaryPosition) {
                GetUsersResponse professor = ((List<GetUsersResponse>) professorDialogView.getTag()).get(secondaryPosition);
                // The professor is identified by user name, not by a numeric id.
                filterRequest.setUserName(professor.getUserName());
                professorDialogView.setText(text);
            }
        });


    }

    private void initSpecialDate() {
        layoutSpecialDate = mainView.findViewById(R.id.layout_special_date);
        View showDatePickerSp = mainView.findViewById(R.id.layout_show_special_date);
        txtSpecialDate = mainView.findViewById(R.id.txt_special_date);

        // The name string selects which request field the picker fills.
        datePicker(showDatePickerSp, txtSpecialDate,"special");

    }

    private void initRangeDate() {

        layoutRangeDate = mainView.findViewById(R.id.layout_range_date);
        View showDatePickerStart = mainView.findViewById(R.id.layout_show_start_date);
        txtStartDate = mainView.findViewById(R.id.txt_start_date);

        View showDatePickerEnd = mainView.findViewById(R.id.layout_show_end_date);
        txtEndDate = mainView.findViewById(R.id.txt_end_date);

        datePicker(showDatePickerStart,txtStartDate,"start");
        datePicker(showDatePickerEnd,txtEndDate,"end");

    }


    /**
     * Builds one dialog per trigger view, opening at today's Persian date. On selection the Jalali
     * date is converted to Gregorian for filterRequest, while the label keeps showing the Jalali
     * form. name must be "special", "start" or "end", and any other value sets only the label. All
     * three pickers are shown under the same fragment tag.
     */
    private void datePicker(View view, TextView txtDate, String name) {

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                String gregorianDate = JalaliCalendar.jalaliToGregorian(new JalaliCalendar.YearMonthDate(year,monthOfYear,dayOfMonth)).datePrint();

                if(name.equals("special"))
                filterRequest.setSpecialDate(gregorianDate);
                else if(name.equals("start"))
                    filterRequest.setStartDate(gregorianDate);
                else if(name.equals("end"))
                    filterRequest.setEndDate(gregorianDate);

                txtDate.setText(new JalaliCalendar.YearMonthDate(year,monthOfYear,dayOfMonth).datePrint());

            }
        },
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "SpecialDatePicker");
            }
        });
    }


}
