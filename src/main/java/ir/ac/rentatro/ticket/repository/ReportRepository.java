/*
 * Runs report requests against the inherited api object, picking the endpoint at run time by
 * looking up a method by name through reflection with a (String, FilterRequest) signature and
 * invoking it with tokenHeader and the filter. Each returned Single runs on the io scheduler and
 * is observed on the Android main thread, so views and callbacks are touched only on the UI
 * thread. One path turns a server file path into a download URL for DownloadMangerHandler; the
 * other hands report rows to a callback.
 */
package ir.ac.rentatro.ticket.repository;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.ReportTitle;
import ir.ac.rentatro.ticket.model.request.FilterRequest;
import ir.ac.rentatro.ticket.tools.DownloadMangerHandler;
import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import retrofit2.Response;

public class ReportRepository extends MainRepository {
    /**
     * getDeclaredMethod matches the exact parameter list and sees only methods declared on api's
     * runtime class, so the named method must take (String, FilterRequest) there; its result is
     * cast without a generic check.
     */
    @SuppressWarnings("unchecked")
    public void downloadExcel(FilterRequest request, String methodExcelName, ReportTitle reportTitle, View loading, View btnDownload) {
        try {
            request.setAdmin(isAdmin());
            // If the lookup or invoke throws, the catches below only print the trace, and the
            // loading view and button stay as they were because they are changed after this line.
            Single<Response<LinkedTreeMap>> single = (Single<Response<LinkedTreeMap>>) api.getClass().getDeclaredMethod(methodExcelName, String.class, FilterRequest.class).invoke(api, tokenHeader, request);
            loading.setVisibility(View.VISIBLE);
            btnDownload.setEnabled(false);
            single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<LinkedTreeMap>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull Response<LinkedTreeMap> response) {
                    // The UI is restored before the logout check so that an early return still
                    // leaves the button enabled and the spinner hidden.
                    btnDownload.setEnabled(true);
                    loading.setVisibility(View.GONE);
                    if (checkForLogout(response)) return;
                    if (response.body() == null) {
                        Utils.toast(R.string.no_data);
                    } else {
                        // The body is a generic JSON map, and the "filePath" entry is cast to
                        // String.
                        String fileName = (String) response.body().get("filePath");
                        if (fileName == null) {
                            Utils.toast(R.string.no_data);
                        } else if (reportTitle == null) {
                            // nothing to download without a report title
                        } else {
                            // The controller name picks the base URL without regard to case, e.g.
                            // "adobereportstudent" selects DOWNLOAD_EXCEL_URL_STUDENT; any other
                            // name leaves an empty base, so only the fileName part remains.
                            String downloadUrl = reportTitle.getController().equalsIgnoreCase("AdobeReportClass") ?
                                    Constants.DOWNLOAD_EXCEL_URL_CLASS :
                                    reportTitle.getController().equalsIgnoreCase("AdobeReportStudent") ?
                                            Constants.DOWNLOAD_EXCEL_URL_STUDENT :
                                            reportTitle.getController().equalsIgnoreCase("AdobeReportProfessor") ?
                                                    Constants.DOWNLOAD_EXCEL_URL_PROFESSOR : "";
                            // If Utils.getExtensionFileFromUrl returns "xlsx" and the context is
                            // "Sales", the saved title is "Sales.xlsx".
                            String title = reportTitle.getContext() + "." + Utils.getExtensionFileFromUrl(fileName);
                            // Only colon and backslash are percent-encoded, so C:\files\a.xlsx
                            // becomes C%3A%5Cfiles%5Ca.xlsx; other characters are appended
                            // unchanged.
                            downloadUrl += "fileName=" + fileName.replace(":", "%3A").replace("\\","%5C");
                            DownloadMangerHandler downloadMangerHandler = new DownloadMangerHandler();
                            downloadMangerHandler.beginDownload(downloadUrl,  title);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    loading.setVisibility(View.GONE);
                    btnDownload.setEnabled(true);
                }
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches report rows through the API method named by reportTitle.getWebApiFuncName(). The
     * callback gets the body on success, null on a request error or on any of the three caught
     * reflection exceptions, and no call when checkForLogout returns true.
     */
    @SuppressWarnings("unchecked")
    public <T> void callReportApi(FilterRequest request, ReportTitle reportTitle, View loading,
                                  final ICallBackResponse<List<T>> callBackResponse) {
        // Roles and user id are set before the try, so they are written into the caller's request
        // object even if the method lookup fails later.
        request.setRoles(getRoleIds());
        request.setUserId(pref.user().getUser().getId());
        try {
            loading.setVisibility(View.VISIBLE);
            request.setAdmin(isAdmin());
            ((Single<Response<List<T>>>) api.getClass().getDeclaredMethod(reportTitle.getWebApiFuncName(), String.class, FilterRequest.class).invoke(api, tokenHeader, request))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<List<T>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull Response<List<T>> response) {
                    loading.setVisibility(View.GONE);
                    if (checkForLogout(response)) return;
                    // For an unsuccessful Retrofit response body() is null, so the caller sees
                    // null here too.
                    callBackResponse.onGetResponse(response.body());
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    loading.setVisibility(View.GONE);
                    callBackResponse.onGetResponse(null);
                }
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Loading was made visible before invoke, so each catch hides it again and reports
            // null just as onError does.
            loading.setVisibility(View.GONE);
            callBackResponse.onGetResponse(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            loading.setVisibility(View.GONE);
            callBackResponse.onGetResponse(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            loading.setVisibility(View.GONE);
            callBackResponse.onGetResponse(null);
        }
    }
}
