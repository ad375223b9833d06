/*
 * Holds a province-level class report as chart series plus three summary counters. Gson fills the
 * six list fields from the JSON keys named in their @SerializedName annotations, and every list
 * element is a ChartDataResponse row. Week, month and term each get one count series and one total
 * series. The three int counters carry no annotations, start at 0 and are set in code. Each setter
 * returns this, so several values can be set in one expression.
 */
package ir.ac.rentatro.ticket.model.reponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdobeReportProvinceClassesResponse {
    @Expose
    @SerializedName("adobeReportPresentWeekCountProvinceClassesModel")
    private List<ChartDataResponse> weekCountProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentMonthCountProvinceClassesModel")
    private List<ChartDataResponse> monthCountProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentTermCountProvinceClassesModel")
    private List<ChartDataResponse> termCountProvinceClasses;

    @Expose
    @SerializedName("adobeReportPresentWeekTotalProvinceClassesModel")
    private List<ChartDataResponse> weekTotalProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentMonthTotalProvinceClassesModel")
    private List<ChartDataResponse> monthTotalProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentTermTotalProvinceClassesModel")
    private List<ChartDataResponse> termTotalProvinceClassesModel;



    private int presentClassCount = 0;
    private int noExistClassCount = 0;
    private int presentOnlyOneClassCount = 0;


    public int getPresentClassCount() {
        return presentClassCount;
    }

    /**
     * Returns this so calls chain, for example new
     * AdobeReportProvinceClassesResponse().setPresentClassCount(4).setNoExistClassCount(1), which
     * leaves presentOnlyOneClassCount at 0.
     */
    public AdobeReportProvinceClassesResponse setPresentClassCount(int presentClassCount) {
        this.presentClassCount = presentClassCount;
        return this;
    }

    public int getNoExistClassCount() {
        return noExistClassCount;
    }

    public AdobeReportProvinceClassesResponse setNoExistClassCount(int noExistClassCount) {
        this.noExistClassCount = noExistClassCount;
        return this;
    }

    public int getPresentOnlyOneClassCount() {
        return presentOnlyOneClassCount;
    }

    public AdobeReportProvinceClassesResponse setPresentOnlyOneClassCount(int presentOnlyOneClassCount) {
        this.presentOnlyOneClassCount = presentOnlyOneClassCount;
        return this;
    }




    /**
     * Returns the list reference held by the field, which is null if Gson found no matching key.
     * Changes made through it are seen by every holder of this object.
     */
    public List<ChartDataResponse> getWeekCountProvinceClass() {
        return weekCountProvinceClass;
    }

    public AdobeReportProvinceClassesResponse setWeekCountProvinceClass(List<ChartDataResponse> weekCountProvinceClass) {
        this.weekCountProvinceClass = weekCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getMonthCountProvinceClass() {
        return monthCountProvinceClass;
    }

    public AdobeReportProvinceClassesResponse setMonthCountProvinceClass(List<ChartDataResponse> monthCountProvinceClass) {
        this.monthCountProvinceClass = monthCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getTermCountProvinceClasses() {
        return termCountProvinceClasses;
    }

    public AdobeReportProvinceClassesResponse setTermCountProvinceClasses(List<ChartDataResponse> termCountProvinceClasses) {
        this.termCountProvinceClasses = termCountProvinceClasses;
        return this;
    }




    public List<ChartDataResponse> getWeekTotalProvinceClass() {
        return weekTotalProvinceClass;
    }

    public AdobeReportProvinceClassesResponse setWeekTotalProvinceClass(List<ChartDataResponse> weekTotalProvinceClass) {
        this.weekTotalProvinceClass = weekTotalProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getMonthTotalProvinceClass() {
        return monthTotalProvinceClass;
    }

    public AdobeReportProvinceClassesResponse setMonthTotalProvinceClass(List<ChartDataResponse> monthTotalProvinceClass) {
        this.monthTotalProvinceClass = monthTotalProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getTermTotalProvinceClassesModel() {
        return termTotalProvinceClassesModel;
    }

    public AdobeReportProvinceClassesResponse setTermTotalProvinceClassesModel(List<ChartDataResponse> termTotalProvinceClassesModel) {
        this.termTotalProvinceClassesModel = termTotalProvinceClassesModel;
        return this;
    }
}
