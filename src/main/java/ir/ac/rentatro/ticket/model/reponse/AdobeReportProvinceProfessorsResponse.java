/*
 * Mirrors the class report for professors. Gson binds six ChartDataResponse series, one count and
 * one total for each of week, month and term, to the JSON keys named in their annotations. Three
 * plain int counters hold summary figures. The series fields have no initializer, so any key
 * absent from the payload leaves its list null, while the counters default to 0. Every setter
 * returns the instance, so a caller can build or adjust a whole report in one chained expression.
 */
package ir.ac.rentatro.ticket.model.reponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdobeReportProvinceProfessorsResponse {
    @Expose
    @SerializedName("adobeReportPresentWeekCountProvinceProfessorsModel")
    private List<ChartDataResponse> weekCountProvinceProfessors;

    @Expose
    @SerializedName("adobeReportPresentMonthCountProvinceProfessorsModel")
    private List<ChartDataResponse> monthCountProvinceProfessors;

    @Expose
    @SerializedName("adobeReportPresentTermCountProvinceProfessorsModel")
    private List<ChartDataResponse> termCountProvinceProfessors;

    @Expose
    @SerializedName("adobeReportPresentWeekTotalProvinceProfessorsModel")
    private List<ChartDataResponse> weekTotalProvinceProfessors;

    @Expose
    @SerializedName("adobeReportPresentMonthTotalProvinceProfessorsModel")
    private List<ChartDataResponse> monthTotalProvinceProfessors;

    @Expose
    @SerializedName("adobeReportPresentTermTotalProvinceProfessorsModel")
    private List<ChartDataResponse> termTotalProvinceProfessors;

    /**
     * These counters are not annotated, so whether they take part in JSON depends on how the Gson
     * instance is configured. If it excludes unexposed fields, they are only ever set through the
     * setters below.
     */
    private int presentProfessorsCount = 0;
    private int noExistProfessorsCount = 0;
    private int presentOnlyOneClassProfessorsCount = 0;


    public int getPresentProfessorsCount() {
        return presentProfessorsCount;
    }

    public AdobeReportProvinceProfessorsResponse setPresentProfessorsCount(int presentProfessorsCount) {
        this.presentProfessorsCount = presentProfessorsCount;
        return this;
    }

    public int getNoExistProfessorsCount() {
        return noExistProfessorsCount;
    }

    public AdobeReportProvinceProfessorsResponse setNoExistProfessorsCount(int noExistProfessorsCount) {
        this.noExistProfessorsCount = noExistProfessorsCount;
        return this;
    }

    public int getPresentOnlyOneClassProfessorsCount() {
        return presentOnlyOneClassProfessorsCount;
    }

    /**
     * Overwrites the value and returns this; passing 0 restores the initial state.
     */
    public AdobeReportProvinceProfessorsResponse setPresentOnlyOneClassProfessorsCount(int presentOnlyOneClassProfessorsCount) {
        this.presentOnlyOneClassProfessorsCount = presentOnlyOneClassProfessorsCount;
        return this;
    }

    /**
     * A caller turning this series into chart labels or values can pass it to
     * ChartDataResponse.getTitles or getCounts, both of which return null when the series is null.
     */
    public List<ChartDataResponse> getWeekCountProvinceProfessors() {
        return weekCountProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setWeekCountProvinceProfessors(List<ChartDataResponse> weekCountProvinceProfessors) {
        this.weekCountProvinceProfessors = weekCountProvinceProfessors;
        return this;
    }

    public List<ChartDataResponse> getMonthCountProvinceProfessors() {
        return monthCountProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setMonthCountProvinceProfessors(List<ChartDataResponse> monthCountProvinceProfessors) {
        this.monthCountProvinceProfessors = monthCountProvinceProfessors;
        return this;
    }

    public List<ChartDataResponse> getTermCountProvinceProfessors() {
        return termCountProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setTermCountProvinceProfessors(List<ChartDataResponse> termCountProvinceProfessors) {
        this.termCountProvinceProfessors = termCountProvinceProfessors;
        return this;
    }

    public List<ChartDataResponse> getWeekTotalProvinceProfessors() {
        return weekTotalProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setWeekTotalProvinceProfessors(List<ChartDataResponse> weekTotalProvinceProfessors) {
        this.weekTotalProvinceProfessors = weekTotalProvinceProfessors;
        return this;
    }

    public List<ChartDataResponse> getMonthTotalProvinceProfessors() {
        return monthTotalProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setMonthTotalProvinceProfessors(List<ChartDataResponse> monthTotalProvinceProfessors) {
        this.monthTotalProvinceProfessors = monthTotalProvinceProfessors;
        return this;
    }

    public List<ChartDataResponse> getTermTotalProvinceProfessors() {
        return termTotalProvinceProfessors;
    }

    public AdobeReportProvinceProfessorsResponse setTermTotalProvinceProfessors(List<ChartDataResponse> termTotalProvinceProfessors) {
        this.termTotalProvinceProfessors = termTotalProvinceProfessors;
        return this;
    }
}
