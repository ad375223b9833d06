/*
 * Carries the student part of a province attendance report. Gson fills nine ChartDataResponse
 * series from the JSON keys in their annotations, leaving a series null when its key is absent.
 * Three plain int counters start at 0 and are set in code. Each setter stores its argument and
 * returns this, so a report can be assembled in one chained expression. Each getter hands back the
 * stored reference without copying it.
 */
package ir.ac.rentatro.ticket.model.reponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the province student report; every list holds student data. The count lists
 * come in present/absent pairs per week, month and term.
 */
public class AdobeReportProvinceStudentsResponse {
    /**
     * The matching absent series for the same period follows directly. Code that charts them side
     * by side must read both, since either may be null independently of the other.
     */
    @Expose
    @SerializedName("adobeReportPresentWeekCountProvinceStudentsModel")
    private List<ChartDataResponse> presentWeekCountProvinceStudents;

    @Expose
    @SerializedName("adobeReportAbsentWeekCountProvinceStudentsModel")
    private List<ChartDataResponse> absentWeekCountProvinceStudents;

    @Expose
    @SerializedName("adobeReportPresentMonthCountProvinceStudentsModel")
    private List<ChartDataResponse> presentMonthCountProvinceStudents;

    @Expose
    @SerializedName("adobeReportAbsentMonthCountProvinceStudentsModel")
    private List<ChartDataResponse> absentMonthCountProvinceStudents;

    @Expose
    @SerializedName("adobeReportPresentTermCountProvinceStudentsModel")
    private List<ChartDataResponse> presentTermCountProvinceStudents;

    @Expose
    @SerializedName("adobeAbsentPresentTermCountProvinceStudentsModel")
    private List<ChartDataResponse> absentTermCountProvinceStudents;

    /**
     * Only present totals exist for the three periods. There is no absent total series, so absent
     * totals cannot be read from this object.
     */
    @Expose
    @SerializedName("adobeReportPresentWeekTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentWeekTotalProvinceStudents;

    @Expose
    @SerializedName("adobeReportPresentMonthTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentMonthTotalProvinceStudents;

    @Expose
    @SerializedName("adobeReportPresentTermTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentTermTotalProvinceStudents;



    private int presentOnlyOneClassStudentsCount = 0;
    private int presentStudentsCount = 0;
    private int noExistStudentsCount = 0;


    public int getPresentOnlyOneClassStudentsCount() {
        return presentOnlyOneClassStudentsCount;
    }

    /**
     * Chainable: new
     * AdobeReportProvinceStudentsResponse().setPresentStudentsCount(120).setNoExistStudentsCount(8)
     * leaves presentOnlyOneClassStudentsCount at 0.
     */
    public AdobeReportProvinceStudentsResponse setPresentOnlyOneClassStudentsCount(int presentOnlyOneClassStudentsCount) {
        this.presentOnlyOneClassStudentsCount = presentOnlyOneClassStudentsCount;
        return this;
    }

    public int getPresentStudentsCount() {
        return presentStudentsCount;
    }

    public AdobeReportProvinceStudentsResponse setPresentStudentsCount(int presentStudentsCount) {
        this.presentStudentsCount = presentStudentsCount;
        return this;
    }

    public int getNoExistStudentsCount() {
        return noExistStudentsCount;
    }

    public AdobeReportProvinceStudentsResponse setNoExistStudentsCount(int noExistStudentsCount) {
        this.noExistStudentsCount = noExistStudentsCount;
        return this;
    }


    /**
     * Returns the live list, so sorting or filtering it in place changes what every later reader
     * of this object sees.
     */
    public List<ChartDataResponse> getPresentWeekCountProvinceStudents() {
        return presentWeekCountProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setPresentWeekCountProvinceStudents(List<ChartDataResponse> presentWeekCountProvinceStudents) {
        this.presentWeekCountProvinceStudents = presentWeekCountProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getAbsentWeekCountProvinceStudents() {
        return absentWeekCountProvinceStudents;
    }

    /**
     * Replaces the reference rather than merging; passing null clears the series.
     */
    public AdobeReportProvinceStudentsResponse setAbsentWeekCountProvinceStudents(List<ChartDataResponse> absentWeekCountProvinceStudents) {
        this.absentWeekCountProvinceStudents = absentWeekCountProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getPresentMonthCountProvinceStudents() {
        return presentMonthCountProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setPresentMonthCountProvinceStudents(List<ChartDataResponse> presentMonthCountProvinceStudents) {
        this.presentMonthCountProvinceStudents = presentMonthCountProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getAbsentMonthCountProvinceStudents() {
        return absentMonthCountProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setAbsentMonthCountProvinceStudents(List<ChartDataResponse> absentMonthCountProvinceStudents) {
        this.absentMonthCountProvinceStudents = absentMonthCountProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getPresentTermCountProvinceStudents() {
        return presentTermCountProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setPresentTermCountProvinceStudents(List<ChartDataResponse> presentTermCountProvinceStudents) {
        this.presentTermCountProvinceStudents = presentTermCountProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getAbsentTermCountProvinceStudents() {
        return absentTermCountProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setAbsentTermCountProvinceStudents(List<ChartDataResponse> absentTermCountProvinceStudents) {
        this.absentTermCountProvinceStudents = absentTermCountProvinceStudents;
        return this;
    }


    public List<ChartDataResponse> getPresentWeekTotalProvinceStudents() {
        return presentWeekTotalProvinceStudents;
    }

    /**
     * Totals and counts are separate lists, so setting one never updates the other. When building
     * a report by hand, keep them consistent yourself.
     */
    public AdobeReportProvinceStudentsResponse setPresentWeekTotalProvinceStudents(List<ChartDataResponse> presentWeekTotalProvinceStudents) {
        this.presentWeekTotalProvinceStudents = presentWeekTotalProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getPresentMonthTotalProvinceStudents() {
        return presentMonthTotalProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setPresentMonthTotalProvinceStudents(List<ChartDataResponse> presentMonthTotalProvinceStudents) {
        this.presentMonthTotalProvinceStudents = presentMonthTotalProvinceStudents;
        return this;
    }

    public List<ChartDataResponse> getPresentTermTotalProvinceStudents() {
        return presentTermTotalProvinceStudents;
    }

    public AdobeReportProvinceStudentsResponse setPresentTermTotalProvinceStudents(List<ChartDataResponse> presentTermTotalProvinceStudents) {
        this.presentTermTotalProvinceStudents = presentTermTotalProvinceStudents;
        return this;
    }
}
