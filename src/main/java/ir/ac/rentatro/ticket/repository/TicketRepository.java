/*
 * Wraps the ticket endpoints of the shared api object: each public method sends one request
 * carrying tokenHeader, runs it on the io scheduler and delivers the result on the Android main
 * thread. Nine of them hand the response body to an ICallBackResponse, pass null on a transport
 * error, and skip the callback when checkForLogout returns true. Several fill in the current
 * user's id from pref before sending. getAnswerRates instead returns the stream for the caller to
 * subscribe to, and setAnswerRates reports its outcome only through a toast.
 */
package ir.ac.rentatro.ticket.repository;

import android.util.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.AddTicketResponse;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.model.reponse.GetRequestsRes;
import ir.ac.rentatro.ticket.model.reponse.GetTicketDetailsRes;
import ir.ac.rentatro.ticket.model.reponse.KeyValueResponse;
import ir.ac.rentatro.ticket.model.request.AddTicketRequest;
import ir.ac.rentatro.ticket.model.request.AnswerRateRequest;
import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.List;

import retrofit2.Response;

/**
 * Holds no state of its own; api, tokenHeader, pref and checkForLogout are inherited from
 * MainRepository.
 */
public class TicketRepository extends MainRepository {

    /**
     * No loading view is touched here, so the caller manages its own progress state and must
     * accept null both on error and on an unsuccessful response, whose body is null.
     */
    public void getAllPriority(final ICallBackResponse<List<BasicApiResponse>> callBackResponse) {
        api.GetAllPriority(tokenHeader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> listResponse) {
                        // The logout check runs before the body is read; when it returns true the
                        // callback never fires, so the caller gets no answer for that request.
                        if (checkForLogout(listResponse)) return;
                        callBackResponse.onGetResponse(listResponse.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parse failure yields the same null an unsuccessful response
                        // gives.
                        callBackResponse.onGetResponse(null);
                    }
                });
    }

    /**
     * The callback comes first and the section id second, the reverse of the API call's order;
     * unitSectionId is sent unchecked.
     */
    public void getErrorTypesByUnitSectionId(final ICallBackResponse<List<BasicApiResponse>> callBackResponse, String unitSectionId) {
        api.GetErrorTypesByUnitSectionId(tokenHeader, unitSectionId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                    }
                });
    }

    /**
     * The logged-in user's id overwrites any id the caller put in the request, so pref.user() and
     * its getUser() must be non-null here or this line throws before any request is made.
     */
    public void addTicket(AddTicketRequest request, final ICallBackResponse<AddTicketResponse> callBackResponse) {
        request.setUserId(pref.user().getUser().getId());
        api.AddTicket(tokenHeader, request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<AddTicketResponse>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<AddTicketResponse> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                    }
                });
    }

    /**
     * Each call yields one GetRequestsRes page, or null on error or an unsuccessful response.
     */
    public void getMyRequestsForGrid(int pageIndex, boolean showClosed, final ICallBackResponse<GetRequestsRes> callBackResponse) {
        // The page size is fixed at Constants.PageSize and pageIndex is passed through as given.
        // The user id is sent as a decimal string, so id 42 becomes "42".
        api.GetMyRequestsForGrid(tokenHeader, pref.user().getUser().getId() + "", pageIndex, Constants.PageSize, showClosed)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetRequestsRes>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetRequestsRes> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                    }
                });
    }

    /**
     * Same paging and user-id encoding as getMyRequestsForGrid against another endpoint; e.g.
     * pageIndex 2 with showClosed false sends 2, Constants.PageSize and false.
     */
    public void getRequestsToResponseForGrid(int pageIndex, boolean showClosed, final ICallBackResponse<GetRequestsRes> callBackResponse) {
        api.GetRequestsToResponseForGrid(tokenHeader, pref.user().getUser().getId() + "", pageIndex, Constants.PageSize, showClosed)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetRequestsRes>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetRequestsRes> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                    }
                });
    }

    /**
     * ticketId goes as an int while the user id is turned into a string, e.g. user 7 is sent as
     * "7".
     */
    public void getTicketDetails(int ticketId, final ICallBackResponse<GetTicketDetailsRes> callBackResponse) {
        api.GetTicketDetails(tokenHeader, ticketId, pref.user().getUser().getId() + "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<GetTicketDetailsRes>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<GetTicketDetailsRes> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The callback gets null first, then the error is logged under tag
                        // ticketError.
                        callBackResponse.onGetResponse(null);
                        // getMessage() can be null, so toString() is the fallback; a bare
                        // NullPointerException logs as java.lang.NullPointerException.
                        Log.e("ticketError", e.getMessage() == null ? e.toString() : e.getMessage());

                    }
                });
    }

    /**
     * Returns key-value pairs rather than BasicApiResponse items; the error path matches
     * getTicketDetails, log line included.
     */
    public void getAllActionTypes(final ICallBackResponse<List<KeyValueResponse>> callBackResponse) {
        api.GetAllActionTypes(tokenHeader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<KeyValueResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<KeyValueResponse>> response) {
                        if (checkForLogout(response)) return;
                        callBackResponse.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                        Log.e("ticketError", e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                });
    }

    /**
     * The callback comes before the question id, which is passed through as given.
     */
    public void getDefaultAnswersOfQuestion(final ICallBackResponse<List<BasicApiResponse>> callBackResponse, String questionId) {
        api.GetDefaultAnswersOfQuestion(tokenHeader, questionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> basicApiResponse) {
                        if (checkForLogout(basicApiResponse)) return;
                        callBackResponse.onGetResponse(basicApiResponse.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                        Log.e("ticketError", e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                });
    }

    /**
     * Reuses AddTicketRequest, but unlike addTicket no user id is filled in, so whatever the
     * caller set is sent as is; the reply body is untyped Object.
     */
    public void addComment(AddTicketRequest request, final ICallBackResponse<Object> callBackResponse) {
        api.AddComment(tokenHeader, request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<Object> objectResponse) {
                        if (checkForLogout(objectResponse)) return;
                        callBackResponse.onGetResponse(objectResponse.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBackResponse.onGetResponse(null);
                        Log.e("ticketError", e.getMessage() == null ? e.toString() : e.getMessage());
                    }
                });
    }

    /**
     * Nothing is subscribed here: the request runs only when the caller subscribes, and the caller
     * must handle errors and any logout check, since checkForLogout is not applied.
     */
    public Observable<Response<List<BasicApiResponse>>> getAnswerRates() {
        return api.GetAnswerRates(tokenHeader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns before the request completes; the outcome is shown only as a toast.
     */
    public void setAnswerRates(AnswerRateRequest request) {
        api.SetAnswerRates(tokenHeader, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Response<Object>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Response<Object> objectResponse) {
                if (checkForLogout(objectResponse)) return;
                // Only status 200 counts as success; any other code, including another 2xx such as
                // 204, shows the failure toast.
                if (objectResponse.code() != 200) {
                    Utils.toast(R.string.unsuccessful_rating);
                } else {
                    Utils.toast(R.string.successful_rating);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport errors show the same failure toast as a non-200 status.
                Utils.toast(R.string.unsuccessful_rating);
            }
        });
    }
}
