/*
 * Loads chart report data: unit and province lists, a top chart from an endpoint chosen by name,
 * and per-province class, student and professor summaries. Every request's FilterRequest carries
 * the user's admin flag, user id and role ids. Requests run on the io scheduler and deliver on the
 * main thread. GetUnitIds and GetProvinceByUserId subscribe with SingleObservers that pass null on
 * error. The three province methods subscribe with a bare Consumer, so only emitted responses
 * reach their callbacks. getTopChartData instead returns its Observable, leaving subscription and
 * 401 handling to the caller.
 */
package ir.ac.rentatro.ticket.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceClassesResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceProfessorsResponse;
import ir.ac.rentatro.ticket.model.reponse.AdobeReportProvinceStudentsResponse;
import ir.ac.rentatro.ticket.model.reponse.BaseReportResponse;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import retrofit2.Response;

public class ChartReportRepository extends MainRepository {

    public void GetUnitIds(int termId, int provinceId, ICallBackResponse<List<BasicApiResponse>> callBack) {
        // The filter carries the admin flag, term, user id, province and roles. isAdmin falls back
        // to false when no user is stored, but getId and getRoleIds dereference the user directly,
        // so a stored user is still required.
        api.GetUnitId(tokenHeader, new FilterRequest().setAdmin(isAdmin()).setTermId(termId).setUserId(pref.user().getUser().getId()).setProvinceId(provinceId).setRoles(getRoleIds()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> response) {
                        // A 401 ends here after the logout redirect, and the callback is not
                        // invoked.
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport failures reach the callback as null, the same value an error
                        // status yields through body().
                        callBack.onGetResponse(null);
                    }
                });
    }

    public void GetProvinceByUserId(int termId, ICallBackResponse<List<BasicApiResponse>> callBack) {
        // Same filter as GetUnitIds, minus the province id.
        api.GetProvinceByUserId(tokenHeader, new FilterRequest().setAdmin(isAdmin()).setTermId(termId).setUserId(pref.user().getUser().getId()).setRoles(getRoleIds()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> response) {
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBack.onGetResponse(null);
                    }
                });
    }

    /**
     * methodName is the name of an ApiService method taking (String, FilterRequest). The passed
     * filter is modified. Returns null when lookup or invocation fails, so callers must check for
     * null.
     */
    public Observable<Response<List<BaseReportResponse>>> getTopChartData(String methodName, FilterRequest filter) {
        Observable<Response<List<BaseReportResponse>>> ob;
        // These fields are set before the reflective call, so every top chart endpoint gets the
        // admin flag, user id and role ids, overwriting whatever the caller put there.
        filter.setAdmin(isAdmin()).setUserId(pref.user().getUser().getId()).setRoles(getRoleIds());
        try {
            // The API method is looked up by name
            Method method = api.getClass().getDeclaredMethod(methodName, String.class, FilterRequest.class);
            // The cast checks only that the result is an Observable; the element type is not
            // checked at runtime, so the named endpoint must emit
            // Response<List<BaseReportResponse>>.
            ob = (Observable<Response<List<BaseReportResponse>>>) method.invoke(api, tokenHeader, filter);
            ob = ob.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            ob = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            ob = null;
        } catch (InvocationTargetException e) {
            // An exception thrown inside the API method arrives wrapped in
            // InvocationTargetException and also ends as null.
            e.printStackTrace();
            ob = null;
        }
        return ob;
    }

    public void provinceClasses(FilterRequest filter, ICallBackResponse<AdobeReportProvinceClassesResponse> callBack) {
        // Overwrites the same three fields on the caller's filter as getTopChartData does.
        filter.setAdmin(isAdmin()).setUserId(pref.user().getUser().getId()).setRoles(getRoleIds());
        api.AdobeReportProvinceClasses(tokenHeader, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<AdobeReportProvinceClassesResponse>>() {
                    @Override
                    public void accept(Response<AdobeReportProvinceClassesResponse> response) throws Throwable {
                        // accept runs only when a response is emitted; a 401 stops here after the
                        // redirect to login.
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }
                });
    }

    public void provinceStudents(FilterRequest filter, ICallBackResponse<AdobeReportProvinceStudentsResponse> callBack) {
        // Same filter handling and callback rules as provinceClasses, against the student
        // endpoint.
        filter.setAdmin(isAdmin()).setUserId(pref.user().getUser().getId()).setRoles(getRoleIds());
        api.AdobeReportProvinceStudent(tokenHeader, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<AdobeReportProvinceStudentsResponse>>() {
                    @Override
                    public void accept(Response<AdobeReportProvinceStudentsResponse> response) throws Throwable {
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }
                });
    }

    public void provinceProfessors(FilterRequest filter, ICallBackResponse<AdobeReportProvinceProfessorsResponse> callBack) {
        // Same pattern again, against the professor endpoint.
        filter.setAdmin(isAdmin()).setUserId(pref.user().getUser().getId()).setRoles(getRoleIds());
        api.AdobeReportProvinceProfessor(tokenHeader, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<AdobeReportProvinceProfessorsResponse>>() {
                    @Override
                    public void accept(Response<AdobeReportProvinceProfessorsResponse> response) throws Throwable {
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }
                });
    }
}
