package ir.ac.rentatro.ticket.model.reponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the province student report. The Java field names say "ProvinceClass", but the
 * keys show every list holds student data; go by the keys. The count lists come in present/absent
 * pairs per week, month and term.
 */
public class AdobeReportProvinceStudentsResponse {
    @Expose
    @SerializedName("adobeReportPresentWeekCountProvinceStudentsModel")
    private List<ChartDataResponse> presentWeekCountProvinceClass;

    @Expose
    @SerializedName("adobeReportAbsentWeekCountProvinceStudentsModel")
    private List<ChartDataResponse> absentWeekCountProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentMonthCountProvinceStudentsModel")
    private List<ChartDataResponse> presentMonthCountProvinceClass;

    @Expose
    @SerializedName("adobeReportAbsentMonthCountProvinceStudentsModel")
    private List<ChartDataResponse> absentMonthCountProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentTermCountProvinceStudentsModel")
    private List<ChartDataResponse> presentTermCountProvinceClass;

    /**
     * This key does not follow the "adobeReport..." pattern of its siblings. It is matched
     * literally, so rewriting it to match the others changes which payload entry fills this field,
     * or leaves it null.
     */
    @Expose
    @SerializedName("adobeAbsentPresentTermCountProvinceStudentsModel")
    private List<ChartDataResponse> absentTermCountProvinceClass;

    /**
     * The total lists exist only in "present" form; there is no absent counterpart to pair with
     * them.
     */
    @Expose
    @SerializedName("adobeReportPresentWeekTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentWeekTotalProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentMonthTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentMonthTotalProvinceClass;

    @Expose
    @SerializedName("adobeReportPresentTermTotalProvinceStudentsModel")
    private List<ChartDataResponse> presentTermTotalProvinceClass;



    /**
     * These counters are not exposed or renamed. They stay at 0 unless the payload has keys
     * spelled exactly like the fields, or a setter is called.
     */
    private int presentOnlyOneClassStudentsCount = 0;
    private int presentStudentsCount = 0;
    private int noExistStudentsCount = 0;


    public int getPresentOnlyOneClassStudentsCount() {
        return presentOnlyOneClassStudentsCount;
    }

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


    public List<ChartDataResponse> getPresentWeekCountProvinceClass() {
        return presentWeekCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentWeekCountProvinceClass(List<ChartDataResponse> presentWeekCountProvinceClass) {
        this.presentWeekCountProvinceClass = presentWeekCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getAbsentWeekCountProvinceClass() {
        return absentWeekCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setAbsentWeekCountProvinceClass(List<ChartDataResponse> absentWeekCountProvinceClass) {
        this.absentWeekCountProvinceClass = absentWeekCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getPresentMonthCountProvinceClass() {
        return presentMonthCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentMonthCountProvinceClass(List<ChartDataResponse> presentMonthCountProvinceClass) {
        this.presentMonthCountProvinceClass = presentMonthCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getAbsentMonthCountProvinceClass() {
        return absentMonthCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setAbsentMonthCountProvinceClass(List<ChartDataResponse> absentMonthCountProvinceClass) {
        this.absentMonthCountProvinceClass = absentMonthCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getPresentTermCountProvinceClass() {
        return presentTermCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentTermCountProvinceClass(List<ChartDataResponse> presentTermCountProvinceClass) {
        this.presentTermCountProvinceClass = presentTermCountProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getAbsentTermCountProvinceClass() {
        return absentTermCountProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setAbsentTermCountProvinceClass(List<ChartDataResponse> absentTermCountProvinceClass) {
        this.absentTermCountProvinceClass = absentTermCountProvinceClass;
        return this;
    }


    public List<ChartDataResponse> getPresentWeekTotalProvinceClass() {
        return presentWeekTotalProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentWeekTotalProvinceClass(List<ChartDataResponse> presentWeekTotalProvinceClass) {
        this.presentWeekTotalProvinceClass = presentWeekTotalProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getPresentMonthTotalProvinceClass() {
        return presentMonthTotalProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentMonthTotalProvinceClass(List<ChartDataResponse> presentMonthTotalProvinceClass) {
        this.presentMonthTotalProvinceClass = presentMonthTotalProvinceClass;
        return this;
    }

    public List<ChartDataResponse> getPresentTermTotalProvinceClass() {
        return presentTermTotalProvinceClass;
    }

    public AdobeReportProvinceStudentsResponse setPresentTermTotalProvinceClass(List<ChartDataResponse> presentTermTotalProvinceClass) {
        this.presentTermTotalProvinceClass = presentTermTotalProvinceClass;
        return this;
    }
}
