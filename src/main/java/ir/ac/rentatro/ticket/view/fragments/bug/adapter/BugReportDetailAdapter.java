/*
 * Shows report rows (BaseReportResponse) as cards that all use one layout and differ only in which
 * labeled sections are visible. The ReportTitle and the admin flag read from the filter are fixed
 * at construction. checkView uses them once per holder, from the holder's constructor, to show the
 * sections that report needs and to change some titles. onBindViewHolder then writes every value
 * field on each bind, hidden or not, turning null strings into empty text and flags into colored
 * string resources. The sum-of-time "Str" fields are the same views as the numeric ones, so the
 * two share one section.
 */
package ir.ac.rentatro.ticket.view.fragments.bug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.utils.DateUtils;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.List;

public class BugReportDetailAdapter extends RecyclerView.Adapter<BugReportDetailAdapter.BugReportDetailViewHolder> {

    /**
     * Stored by reference; the adapter reads it by index and never changes it.
     */
    private List<BaseReportResponse> items;
    /**
     * Assigned only in the constructor, so every holder gets the same section layout from
     * checkView.
     */
    private ReportTitle reportTitle;
    /**
     * Copied from the filter as a boolean when the adapter is built, so later changes to the
     * filter object do not reach this adapter.
     */
    private boolean isAdmin;

    public BugReportDetailAdapter(ReportTitle reportTitle, List<BaseReportResponse> items, FilterRequest filter) {
        this.items = items;
        this.reportTitle = reportTitle;
        // filter must not be null, since isAdmin() is called on it here.
        isAdmin = filter.isAdmin();
    }

    @Override
    public BugReportDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // One layout for every report kind; reports differ only through the section visibility set
        // in checkView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_bug_report_detail, viewGroup, false);
        return new BugReportDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BugReportDetailViewHolder viewHolder, int i) {
        // Utils.GenerateRandomColor is called on every bind, so the card color is set again each
        // time a row is bound, including when a recycled holder is reused.
        viewHolder.card.setCardBackgroundColor(Utils.GenerateRandomColor());
        BaseReportResponse baseReportResponse = items.get(i);
        // Each text field falls back to an empty string when its value is null, which also clears
        // text a recycled holder showed for an earlier row.
        viewHolder.txtUsername.setText(baseReportResponse.getUserName() == null ? "" : baseReportResponse.getUserName());
        viewHolder.txtFullName.setText(baseReportResponse.getFullName() == null ? "" : baseReportResponse.getFullName());
        viewHolder.txtUnitName.setText(baseReportResponse.getUnitName() == null ? "" : baseReportResponse.getUnitName());
        viewHolder.txtCategoryName.setText(baseReportResponse.getCategoryName() == null ? "" : baseReportResponse.getCategoryName());
        viewHolder.txtCourseName.setText(baseReportResponse.getCourseName() == null ? "" : baseReportResponse.getCourseName());
        viewHolder.txtProfessorName.setText(baseReportResponse.getProfessorName() == null ? "" : baseReportResponse.getProfessorName());
        viewHolder.txtStudent.setText(baseReportResponse.getStudentName() == null ? "" : baseReportResponse.getStudentName());
        viewHolder.txtClassName.setText(baseReportResponse.getClassName() == null ? "" : baseReportResponse.getClassName());
        // Only a present date is converted, and it is printed as a date without the time.
        viewHolder.txtClassDate.setText(baseReportResponse.getClassDate() == null ? "" : DateUtils.convertServerDate2Jalali(baseReportResponse.getClassDate()).datePrint());
        // Concatenating with "" turns the value into a String, so setText shows it as text and
        // does not take a number as a string resource id.
        viewHolder.txtSumOfTime.setText(baseReportResponse.getSumOfTime() + "");
        // txtSumOfTimeStr is the same TextView as txtSumOfTime, so a string form replaces the
        // number set just above; a row without one keeps the number.
        if (baseReportResponse.getSumOfTimeStr() != null)
            viewHolder.txtSumOfTimeStr.setText(baseReportResponse.getSumOfTimeStr());
        viewHolder.txtTotalClass.setText(baseReportResponse.getTotalClass() + "");
        viewHolder.txtCountPresent.setText(baseReportResponse.getCountPresent() + "");
        // Here setText does take a string resource id, chosen by the flag: present or absent, seen
        // or not seen.
        viewHolder.txtPresentStatus.setText(baseReportResponse.isPresent() ? R.string.present : R.string.absent);
        viewHolder.txtSeenStatus.setText(baseReportResponse.isSeen() ? R.string.is_seen : R.string.is_not_seen);
        // The colors follow the same flags: green when present or seen, pink otherwise.
        viewHolder.txtPresentStatus.setTextColor(ContextCompat.getColor(viewHolder.txtPresentStatus.getContext(), baseReportResponse.isPresent() ? R.color.green : R.color.pink));
        viewHolder.txtSeenStatus.setTextColor(ContextCompat.getColor(viewHolder.txtSeenStatus.getContext(), baseReportResponse.isSeen() ? R.color.green : R.color.pink));
    }


    /**
     * Only changes visibility and some titles: each case sets VISIBLE on the sections its report
     * needs and, for the admin-only ones, GONE when isAdmin is false. Sections a case does not
     * touch keep the visibility they have in the inflated layout, and a ReportTitle with no case
     * changes nothing. reportTitle must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    public void checkView(BugReportDetailViewHolder viewHolder) {
        switch (reportTitle) {
            case GetPresentClass: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                // The sum-of-time section is shown only to admins in this report.
                viewHolder.layoutSumOfTime.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                break;
            }

            // Unit, course, professor and total class sections, with no date or time section.
            case GetTotalPresentClass: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(View.VISIBLE);
                break;
            }

            // The category section is retitled with the unit name title, so the category value
            // appears under that label.
            case NoExistClass: {
                viewHolder.layoutCategoryName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.txtTitleCategoryName.setText(R.string.unit_name_title);
                break;
            }

            // Sets the same sections as GetTotalPresentClass.
            case TotalPresentClassToday: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(View.VISIBLE);
                break;
            }

            // Like GetPresentClass with the course section added, and the sum of time is shown
            // whether or not isAdmin is set.
            case PresentClassToday: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(View.VISIBLE);
                break;
            }

            // Attendance list: full name with the present or absent status that onBindViewHolder
            // colors; AbsentPresentInUnit below sets the same two sections.
            case AbsentPresentInSpecialClassCode: {
                viewHolder.layoutFullName.setVisibility(View.VISIBLE);
                viewHolder.layoutPresentStatus.setVisibility(View.VISIBLE);
                break;
            }

            case AbsentPresentInUnit: {
                viewHolder.layoutFullName.setVisibility(View.VISIBLE);
                viewHolder.layoutPresentStatus.setVisibility(View.VISIBLE);
                break;
            }

            // Full name with the seen status in place of the present status.
            case SeenRecordsInUnit: {
                viewHolder.layoutFullName.setVisibility(View.VISIBLE);
                viewHolder.layoutSeenStatus.setVisibility(View.VISIBLE);
                break;
            }

            // Count present with class date, course and unit; TotalPresentInSpecialClassCodeToday
            // sets the same four sections.
            case TotalPresentInSpecialClassCode: {
                viewHolder.layoutCountPresent.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                break;
            }

            // Sum of time is always shown here, under the total_time_present title.
            case DurationPresentInSpecialClassCode: {
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutFullName.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(View.VISIBLE);
                viewHolder.txtTitleSumOfTime.setText(R.string.total_time_present);
                break;
            }

            case TotalPresentInSpecialClassCodeToday: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutCountPresent.setVisibility(View.VISIBLE);
                break;
            }

            // Like PresentClassToday without the professor section.
            case DurationPresentInSpecialClassCodeToday: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(View.VISIBLE);
                break;
            }

            // This case, GetPresentInPeriodDate and their Today forms set the same sections:
            // course, professor, username and class date, with sum of time shown only to admins.
            case GetPresentProfessor: {
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                // The title is changed even when the section is hidden for a non-admin, so it is
                // already set if the section is shown.
                viewHolder.txtTitleSumOfTime.setText(R.string.total_time_present);
                break;
            }
            case GetPresentInPeriodDate: {
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                viewHolder.txtTitleSumOfTime.setText(R.string.total_time_present);
                break;
            }

            // Total class is shown only to admins; GetTotalPresentToday below shows course in
            // place of unit.
            case GetTotalPresent: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                break;
            }


            case GetPresentProfessorToday: {
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                viewHolder.txtTitleSumOfTime.setText(R.string.total_time_present);
                break;
            }
            case GetPresentInPeriodDateToday: {
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutClassDate.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTime.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                viewHolder.txtTitleSumOfTime.setText(R.string.total_time_present);
                break;
            }

            case GetTotalPresentToday: {
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(isAdmin?View.VISIBLE:View.GONE);
                break;
            }


            // layoutSumOfTimeStr is the sum-of-time section, so this shows the same section that
            // onBindViewHolder fills with the string form when the row has one.
            case AdobeReportProvinceInLineClasses: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTimeStr.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(View.VISIBLE);
                break;
            }
            // Student report: the sum-of-time title becomes total_time_present, and the total
            // class section is retitled count_present while it still shows getTotalClass().
            case AdobeReportProvinceInLineStudent: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutStudentName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTimeStr.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(View.VISIBLE);

                viewHolder.txtTitleSumOfTimeStr.setText(R.string.total_time_present);
                viewHolder.txtTitleTotalClass.setText(R.string.count_present);
                break;
            }
            // Sets the same sections as AdobeReportProvinceInLineClasses.
            case AdobeReportProvinceInLineProfessors: {
                viewHolder.layoutUnitName.setVisibility(View.VISIBLE);
                viewHolder.layoutCourseName.setVisibility(View.VISIBLE);
                viewHolder.layoutProfessorName.setVisibility(View.VISIBLE);
                viewHolder.layoutUsername.setVisibility(View.VISIBLE);
                viewHolder.layoutSumOfTimeStr.setVisibility(View.VISIBLE);
                viewHolder.layoutTotalClass.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the value, title and container view of every report field for one card; section
     * visibility is applied once, at the end of the constructor.
     */
    public class BugReportDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView txtUsername,
                txtTitleUsername,
                txtStudent,
                txtTitleStudent,
                txtFullName,
                txtTitleFullName,
                txtUnitName,
                txtTitleUnitName,
                txtCategoryName,
                txtTitleCategoryName,
                txtCourseName,
                txtTitleCourseName,
                txtProfessorName,
                txtTitleProfessorName,
                txtClassName,
                txtTitleClassName,
                txtClassDate,
                txtTitleClassDate,
                txtSumOfTime,
                txtTitleSumOfTime,
                txtSumOfTimeStr,
                txtTitleSumOfTimeStr,
                txtTotalClass,
                txtTitleTotalClass,
                txtCountPresent,
                txtTitleCountPresent,
                txtPresentStatus,
                txtTitlePresentStatus,
                txtSeenStatus,
                txtTitleSeenStatus;
        private View layoutUsername,
                layoutStudentName,
                layoutFullName,
                layoutUnitName,
                layoutCategoryName,
                layoutCourseName,
                layoutProfessorName,
                layoutClassName,
                layoutClassDate,
                layoutSumOfTime,
                layoutSumOfTimeStr,
                layoutCountPresent,
                layoutTotalClass,
                layoutPresentStatus,
                layoutSeenStatus;
        private CardView card;

        public BugReportDetailViewHolder(View view) {
            super(view);

            // card
            card = (CardView) view.findViewById(R.id.card);

            // layout
            layoutUsername = view.findViewById(R.id.layout_username);
            layoutStudentName = view.findViewById(R.id.layout_student_name);
            layoutFullName = view.findViewById(R.id.layout_fullname);
            layoutUnitName = view.findViewById(R.id.layout_unit_name);
            layoutCategoryName = view.findViewById(R.id.layout_category_name);
            layoutCourseName = view.findViewById(R.id.layout_course_name);
            layoutProfessorName = view.findViewById(R.id.layout_professor_name);
            layoutClassName = view.findViewById(R.id.layout_class_name);
            layoutClassDate = view.findViewById(R.id.layout_class_date);
            // the string variant shares the sum-of-time views
            layoutSumOfTime = view.findViewById(R.id.layout_sum_of_time);
            layoutSumOfTimeStr = view.findViewById(R.id.layout_sum_of_time);
            layoutTotalClass = view.findViewById(R.id.layout_total_class);
            layoutCountPresent = view.findViewById(R.id.layout_count_present);
            layoutPresentStatus = view.findViewById(R.id.layout_present_status);
            layoutSeenStatus = view.findViewById(R.id.layout_seen_status);

            // title
            txtTitleUsername = (TextView) view.findViewById(R.id.txt_title_username);
            txtTitleStudent = (TextView) view.findViewById(R.id.txt_title_student_name);
            txtTitleFullName = (TextView) view.findViewById(R.id.txt_title_fullname);
            txtTitleUnitName = (TextView) view.findViewById(R.id.txt_title_unit_name);
            txtTitleCategoryName = (TextView) view.findViewById(R.id.txt_title_category_name);
            txtTitleCourseName = (TextView) view.findViewById(R.id.txt_title_course_name);
            txtTitleProfessorName = (TextView) view.findViewById(R.id.txt_title_professor_name);
            txtTitleClassName = (TextView) view.findViewById(R.id.txt_title_class_name);
            txtTitleClassDate = (TextView) view.findViewById(R.id.txt_title_class_date);
            txtTitleSumOfTime = (TextView) view.findViewById(R.id.txt_title_sum_of_time);
            // Same id as txtTitleSumOfTime, so both fields point at one title view, and setting
            // either changes the same text.
            txtTitleSumOfTimeStr = (TextView) view.findViewById(R.id.txt_title_sum_of_time);
            txtTitleTotalClass = (TextView) view.findViewById(R.id.txt_title_total_class);
            txtTitleCountPresent = (TextView) view.findViewById(R.id.txt_title_count_present);
            txtTitlePresentStatus = (TextView) view.findViewById(R.id.txt_title_present_status);
            txtTitleSeenStatus = (TextView) view.findViewById(R.id.txt_title_seen_status);

            // text
            txtUsername = (TextView) view.findViewById(R.id.txt_username);
            // The selected state lets a TextView scroll as a marquee if the layout gives it
            // marquee ellipsizing; the date, number and status fields are not selected.
            txtUsername.setSelected(true);
            txtStudent = (TextView) view.findViewById(R.id.txt_student_name);
            txtStudent.setSelected(true);
            txtFullName = (TextView) view.findViewById(R.id.txt_fullname);
            txtFullName.setSelected(true);
            txtUnitName = (TextView) view.findViewById(R.id.txt_unit_name);
            txtUnitName.setSelected(true);
            txtCategoryName = (TextView) view.findViewById(R.id.txt_category_name);
            txtCategoryName.setSelected(true);
            txtCourseName = (TextView) view.findViewById(R.id.txt_course_name);
            txtCourseName.setSelected(true);
            txtProfessorName = (TextView) view.findViewById(R.id.txt_professor_name);
            txtProfessorName.setSelected(true);
            txtClassName = (TextView) view.findViewById(R.id.txt_class_name);
            txtClassName.setSelected(true);
            txtClassDate = (TextView) view.findViewById(R.id.txt_class_date);
            txtSumOfTime = (TextView) view.findViewById(R.id.txt_sum_of_time);
            txtSumOfTimeStr = (TextView) view.findViewById(R.id.txt_sum_of_time);
            txtTotalClass = (TextView) view.findViewById(R.id.txt_total_class);
            txtCountPresent = (TextView) view.findViewById(R.id.txt_count_present);
            txtPresentStatus = (TextView) view.findViewById(R.id.txt_present_status);
            txtSeenStatus = (TextView) view.findViewById(R.id.txt_seen_status);

            // Runs after all lookups because checkView uses the layout and title views; it is
            // called here and not on each bind because reportTitle and isAdmin are the same for
            // every row.
            checkView(this);
        }
    }
}
