/*
 * Fetches the lookup lists a report screen filters by from the API: terms, LMSes, units, courses
 * and users in one role. Each call is scoped by the signed-in user's id or by a FilterRequest, and
 * the calls take more ids as they go: GetLmses a term, GetUnits an LMS and a term, GetCourses and
 * GetProfesorUsers a term, an LMS and unit ids. Every request runs on the io scheduler and
 * delivers on the Android main thread. Except GetTerms, each method subscribes itself and reports
 * through an ICallBackResponse: the body on a response, null on a transport error, and nothing on
 * a 401.
 */
package ir.ac.rentatro.ticket.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.reponse.GetUsersResponse;
import ir.ac.rentatro.ticket.model.request.FilterRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class BasicReportRepository extends MainRepository {

    /**
     * Returns the Observable unsubscribed, so the caller does the subscribing and must deal with a
     * 401 and errors itself.
     */
    public Observable<Response<List<BasicApiResponse>>> GetTerms() {
        // A stored user is required here, since getUser().getId() is dereferenced directly; the id
        // is sent as a string by appending "".
        return api.GetTerms(tokenHeader, pref.user().getUser().getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void GetLmses(int termId, ICallBackResponse<List<BasicApiResponse>> callBack) {
        api.GetLmses(tokenHeader, termId, pref.user().getUser().getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> response) {
                        // On a 401, checkForLogout has already cleared the token and opened login,
                        // so the callback is skipped and the caller never hears back.
                        if (checkForLogout(response)) {
                            return;
                        }
                        // Retrofit gives a null body for a non-2xx response, so callers get null
                        // for any error status other than 401 as well.
                        callBack.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network and parse failures collapse to the same null that an error
                        // response yields.
                        callBack.onGetResponse(null);
                    }
                });
    }

    public void GetUnits(int lmsId, int termId, ICallBackResponse<List<BasicApiResponse>> callBack) {
        // termId and the user id go as strings, while lmsId goes as an int.
        api.GetMdlUnit(tokenHeader, lmsId, termId + "", pref.user().getUser().getId() + "")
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

    public void GetCourses(ICallBackResponse<List<BasicApiResponse>> callBack, int termId, int lmsId, Integer... unitIds) {
        // Arrays.asList wraps the varargs array, so a call with no unit ids sends an empty list;
        // for example, GetCourses(cb, 5, 2) sends termId 5, lmsId 2 and unitIds [].
        List<Integer> unitIDs = Arrays.asList(unitIds);

        api.GetCourse(tokenHeader, new FilterRequest().setTermId(termId).setLmsId(lmsId).setUnitIds(unitIDs))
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

    public void GetProfesorUsers(ICallBackResponse<List<GetUsersResponse>> callBack, int termId, int lmsId, Integer... unitIds) {
        List<Integer> unitIDs = Arrays.asList(unitIds);
        // The role filter is this one fixed id, not the signed-in user's roles from getRoleIds.
        List<Integer> roleID = new ArrayList<>();
        roleID.add(3);
        api.GetProfesorUsers(tokenHeader, new FilterRequest().setTermId(termId).setLmsId(lmsId).setUnitIds(unitIDs).setRoleIds(roleID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<GetUsersResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<GetUsersResponse>> response) {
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
}
