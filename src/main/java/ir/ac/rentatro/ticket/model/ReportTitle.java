/*
 * Catalogs the available reports: each constant pairs a web API function name, a controller and an
 * action with a ReportGroupKeys group and a context string. The static lookups scan every constant
 * in declaration order, either to filter by group or controller or to find one constant by its
 * action. The two setters change the enum's single shared instance, so every caller sees a change
 * for the rest of the process.
 */
package ir.ac.rentatro.ticket.model;

import java.util.ArrayList;
import java.util.List;

public enum ReportTitle {

    /**
     * Three controller values are used: AdobeReportClass by 8 constants, AdobeReportStudent by 10
     * and AdobeReportProfessor by 9. Every action differs from all the others, even ignoring case,
     * so itemByActionName can match at most one constant.
     */
    GetPresentClass("GetPresentClass", "AdobeReportClass", "PresentClass", ReportGroupKeys.Class, ""),
    GetTotalPresentClass("GetTotalPresentClass", "AdobeReportClass", "TotalPresentClass", ReportGroupKeys.Class, ""),
    NoExistClass("NoExistClass", "AdobeReportClass", "NoExistClass", ReportGroupKeys.Class, ""),

    TotalPresentClassToday("GetTotalPresentClassToday", "AdobeReportClass", "TotalPresentClassToday", ReportGroupKeys.DailyClass, ""),
    PresentClassToday("GetPresentClassToday", "AdobeReportClass", "PresentClassToday", ReportGroupKeys.DailyClass, ""),

    /**
     * The count and total-time constants share one web API function name and differ only by
     * action, so webApiFuncName alone does not identify a constant.
     */
    AdobeReportProvinceCountClasses("AdobeReportProvinceClasses", "AdobeReportClass", "AdobeReportProvinceCountClasses", ReportGroupKeys.ChartClass, ""),
    AdobeReportProvinceTotalTimeClasses("AdobeReportProvinceClasses", "AdobeReportClass", "AdobeReportProvinceTotalTimeClasses", ReportGroupKeys.ChartClass, ""),
    /**
     * InLine constants are built with an empty webApiFuncName, unlike their count and total-time
     * siblings.
     */
    AdobeReportProvinceInLineClasses("", "AdobeReportClass", "AdobeReportProvinceInLineClasses", ReportGroupKeys.ChartClass, ""),


    AbsentPresentInSpecialClassCode("AbsentPresentInSpecialClassCode", "AdobeReportStudent", "AbsentPresentInSpecialClassCode", ReportGroupKeys.Student, ""),
    /**
     * Here the web API function name (PresentAllClasses) differs from the action
     * (AbsentPresentInUnit), so the two fields are not interchangeable keys.
     */
    AbsentPresentInUnit("PresentAllClasses", "AdobeReportStudent", "AbsentPresentInUnit", ReportGroupKeys.Student, ""),
    SeenRecordsInUnit("SeenRecordsInUnit", "AdobeReportStudent", "SeenRecordsInUnit", ReportGroupKeys.Student, ""),

    TotalPresentInSpecialClassCode("TotalPresentInSpecialClassCode", "AdobeReportStudent", "TotalPresentInSpecialClassCode", ReportGroupKeys.Student, ""),
    DurationPresentInSpecialClassCode("DurationPresentInSpecialClassCode", "AdobeReportStudent", "DurationPresentInSpecialClassCode", ReportGroupKeys.Student, ""),

    TotalPresentInSpecialClassCodeToday("TotalPresentInSpecialClassCodeToday", "AdobeReportStudent", "TotalPresentInSpecialClassCodeToday", ReportGroupKeys.DailyStudent, ""),
    DurationPresentInSpecialClassCodeToday("DurationPresentInSpecialClassCodeToday", "AdobeReportStudent", "DurationPresentInSpecialClassCodeToday", ReportGroupKeys.DailyStudent, ""),

    AdobeReportProvinceCountStudent("AdobeReportProvinceStudent", "AdobeReportStudent", "AdobeReportProvinceCountPresentStudent", ReportGroupKeys.ChartStudent, ""),
    AdobeReportProvinceTotalTimeStudent("AdobeReportProvinceStudent", "AdobeReportStudent", "AdobeReportProvinceTotalTimePresentStudent", ReportGroupKeys.ChartStudent, ""),
    AdobeReportProvinceInLineStudent("", "AdobeReportStudent", "AdobeReportProvinceInLinePresentStudent", ReportGroupKeys.ChartStudent, ""),


    GetPresentProfessor("GetPresentProfessor", "AdobeReportProfessor", "PresentInSpecialDate", ReportGroupKeys.Professor, ""),
    GetPresentInPeriodDate("GetPresentInPeriodDate", "AdobeReportProfessor", "PresentInPeriodDate", ReportGroupKeys.Professor, ""),
    GetTotalPresent("GetTotalPresent", "AdobeReportProfessor", "PresentCountInPeriodDate", ReportGroupKeys.Professor, ""),

    GetPresentProfessorToday("GetPresentProfessorToday", "AdobeReportProfessor", "PresentInSpecialDateToday", ReportGroupKeys.DailyProfessor, ""),
    GetPresentInPeriodDateToday("GetPresentInPeriodDateToday", "AdobeReportProfessor", "PresentInPeriodDateToday", ReportGroupKeys.DailyProfessor, ""),
    GetTotalPresentToday("GetTotalPresentToday", "AdobeReportProfessor", "PresentCountInPeriodDateToday", ReportGroupKeys.DailyProfessor, ""),

    AdobeReportProvinceCountProfessors("AdobeReportProvinceProfessor", "AdobeReportProfessor", "AdobeReportProvinceCountProfessors", ReportGroupKeys.ChartProfessor, ""),
    AdobeReportProvinceTotalTimeProfessors("AdobeReportProvinceProfessor", "AdobeReportProfessor", "AdobeReportProvinceTotalTimeProfessors", ReportGroupKeys.ChartProfessor, ""),
    AdobeReportProvinceInLineProfessors("", "AdobeReportProfessor", "AdobeReportProvinceInLineProfessors", ReportGroupKeys.ChartProfessor, "");


    /**
     * Every constant starts with an empty context, and only setContext changes it.
     */
    private String context = "";
    private String action = "";
    private String controller = "";
    private String webApiFuncName = "";
    /**
     * Compared by identity in itemsByGroupName, which is exact for enum constants.
     */
    private ReportGroupKeys groupName;

    ReportTitle(String webApiFuncName, String controller, String action, ReportGroupKeys groupName, String context) {
        this.groupName = groupName;
        this.context = context;
        this.action = action;
        this.controller = controller;
        this.webApiFuncName = webApiFuncName;
    }

    public ReportGroupKeys getGroupName() {
        return groupName;
    }

    public String getContext() {
        return context;
    }

    /**
     * Enum constants are singletons, so this overwrites the context for every user of this
     * constant until it is set again.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getAction() {
        return action;
    }

    public String getController() {
        return controller;
    }

    public String getWebApiFuncName() {
        return webApiFuncName;
    }

    /**
     * This is the same shared mutation as setContext, and it also lets the InLine constants carry
     * a function name after construction.
     */
    public void setWebApiFuncName(String webApiFuncName) {
        this.webApiFuncName = webApiFuncName;
    }

    /**
     * Returns one group's constants in declaration order; DailyClass, for example, gives
     * TotalPresentClassToday and then PresentClassToday. A null group matches nothing and yields
     * an empty list.
     */
    public static List<ReportTitle> itemsByGroupName(ReportGroupKeys groupName) {
        List<ReportTitle> lst = new ArrayList<>();
        for (int i = 0; i < ReportTitle.values().length; i++) {
            if (ReportTitle.values()[i].groupName == groupName) {
                lst.add(ReportTitle.values()[i]);
            }
        }
        return lst;
    }

    /**
     * Action lookup ignores case, so "presentclass" returns GetPresentClass. An unknown or null
     * name returns null, because equalsIgnoreCase(null) is false, so callers must handle null.
     */
    public static ReportTitle itemByActionName(String actionName) {
        for (int i = 0; i < ReportTitle.values().length; i++) {
            if (ReportTitle.values()[i].action.equalsIgnoreCase(actionName)) {
                return ReportTitle.values()[i];
            }
        }
        return null;
    }

    /**
     * Filters by controller, ignoring case, in declaration order; "AdobeReportClass" yields its 8
     * constants, while an unknown or null name yields an empty list.
     */
    public static List<ReportTitle> itemsByController(String controllerName) {
        List<ReportTitle> lst = new ArrayList<>();
        for (int i = 0; i < ReportTitle.values().length; i++) {
            if (ReportTitle.values()[i].controller.equalsIgnoreCase(controllerName)) {
                lst.add(ReportTitle.values()[i]);
            }
        }
        return lst;
    }

    /**
     * There are nine groups: a plain, a Daily and a Chart variant for each of class, student and
     * professor, and every group holds at least two constants.
     */
    public enum ReportGroupKeys {
        Class, Student, Professor, DailyClass, DailyStudent, DailyProfessor, ChartClass, ChartStudent, ChartProfessor
    }
}
