/*
 * Logs a user in with two chained requests: Authenticate sends the username and password, its
 * token is stored in pref, and GetInfo is then called with that token as a Bearer header. Only the
 * second call hands a user to the caller's callback. Each failure path passes null, and both
 * GetInfo failure paths also reset the stored token.
 */
package ir.ac.rentatro.ticket.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.utils.Utils;

public class UserRepository extends MainRepository {
    /**
     * On success the callback is not called here; it is passed on to getInfoUser, which calls it
     * once GetInfo returns.
     */
    public void auth( String userName,  String password,
                             ICallBackResponse<UserRes> callBack) {
        UserRes.User u = new UserRes.User().setUsername(userName).setPassword(password);
        api.Authenticate(u).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserRes>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserRes userRes) {
                        if (userRes != null) {
                            // The token is saved before the profile request, and getInfoUser
                            // resets it if that request fails or returns null.
                            pref.token(userRes.getToken());
                            getInfoUser(userRes.getToken(), callBack);
                        } else {
                            callBack.onGetResponse(null);
                        }
                        // A non-empty server message is toasted after the profile request has been
                        // started.
                        if(userRes.getMessage() != null && !userRes.getMessage().isEmpty())
                            Utils.toast(userRes.getMessage());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed Authenticate call shows the no_data toast and returns null
                        // without writing a token.
                        Utils.toast(R.string.no_data);
                        callBack.onGetResponse(null);
                    }
                });
    }

    /**
     * The header is built from the token just received, not from tokenHeader.
     */
    private void getInfoUser(String token, final ICallBackResponse<UserRes> callBackResponse) {
        api.GetInfo("Bearer " + token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserRes>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserRes userRes) {
                        if (userRes != null) {
                            // The user is stored before the callback runs, so code in the callback
                            // can already read it through pref.user().
                            pref.user(userRes);
                            callBackResponse.onGetResponse(userRes);
                        } else {
                            pref.token("");
                            callBackResponse.onGetResponse(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Error path matches the null-body case: the caller gets null and the
                        // token is reset.
                        callBackResponse.onGetResponse(null);
                        pref.token("");
                    }
                });
    }
}
