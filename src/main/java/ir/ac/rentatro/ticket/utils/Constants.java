/*
 * Holds app-wide settings: date patterns, server URLs built from one base URL, and device fields.
 * urlPath turns a relative or absolute link into a request URL using BASE_URL.
 */
package ir.ac.rentatro.ticket.utils;

import android.os.Build;

public class Constants {

    public static final String APP_NAME = "LmsPlus";
    public final static int PageSize = 10;
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_DETERMINE = "-";
    public static String DATE_TIME_FORMAT = DATE_FORMAT + " HH:mm:ss";

    /**
     * Read from the ticket.baseUrl system property when it is set. The URLs below are concatenated
     * once at class load, so assigning BASE_URL later does not change them.
     */
    public static String BASE_URL = System.getProperty("ticket.baseUrl", "https://api.ticket-service.example/api/v1/");
    public static String ATTACH_FILE_URL = BASE_URL + "Common/DownloadFile?link=";
    public static String DOWNLOAD_EXCEL_URL_CLASS = BASE_URL + "AdobeReportClass/Download?";
    public static String DOWNLOAD_EXCEL_URL_STUDENT = BASE_URL + "AdobeReportStudent/Download?";
    public static String DOWNLOAD_EXCEL_URL_PROFESSOR = BASE_URL + "AdobeReportProfessor/Download?";


    /**
     * Null gives "". A link not starting with "http" is prefixed with BASE_URL, then spaces and
     * square brackets are percent-encoded, so "files/a b[1].pdf" becomes BASE_URL +
     * "files/a%20b%5B1%5D.pdf".
     */
    public static String urlPath(String url) {
        if (url == null) {
            return "";
        }

        String urlPath = url;
        if (!url.startsWith("http") && !url.startsWith("https")) {
            urlPath = BASE_URL + url;
        }
        urlPath = urlPath.replace(" ", "%20").replace("[","%5B").replace("]","%5D");
        return urlPath;
    }


    public enum DeviceInfo {

        OS("android"),
        MODEL(android.os.Build.MODEL),
        SUI(Build.ID),
        OS_VERSION(Build.VERSION.RELEASE);
        String value;

        DeviceInfo(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
