/*
 * Handles app-wide requests: the latest app version, lists of unit sections, person types and
 * internet providers, and a file upload. The version request is the only one sent without the
 * bearer header, and it skips checkForLogout, so whatever body arrives goes to the callback. The
 * list calls subscribe on io, observe on main and map errors to null. getRENTATROUnitSections
 * instead returns its Observable for the caller to subscribe. The upload uses a Retrofit Call with
 * enqueue and turns the JSON reply into the stored file name.
 */
package ir.ac.rentatro.ticket.repository;

import com.google.gson.internal.LinkedTreeMap;
import com.jaiselrahman.filepicker.model.MediaFile;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.utils.Utils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonRepository extends MainRepository {

    public void GetVersionApp(ICallBackResponse<Object> callBack) {
        api.GetLatestVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<Object> response) {
                        // No 401 check here; the body, null for an unsuccessful response, goes
                        // straight to the callback.
                        callBack.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        callBack.onGetResponse(null);
                    }
                });
    }

    /**
     * The caller subscribes and handles 401 and errors itself; no logout check runs here.
     */
    public Observable<Response<List<BasicApiResponse>>> getRENTATROUnitSections() {
        return api.GetRENTATROUnitSections(tokenHeader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void getAllPersonType(ICallBackResponse<List<BasicApiResponse>> callBack) {
        api.GetAllPersonType(tokenHeader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Response<List<BasicApiResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull Response<List<BasicApiResponse>> response) {
                        // A 401 clears the token and opens login; the callback is then never
                        // invoked.
                        if (checkForLogout(response)) {
                            return;
                        }
                        callBack.onGetResponse(response.body());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network failures reach the callback as null, indistinguishable from an
                        // error status.
                        callBack.onGetResponse(null);
                    }
                });
    }

    public void getAllInternetProviders(ICallBackResponse<List<BasicApiResponse>> callBack) {
        api.GetAllInternetProviders(tokenHeader)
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

    public void uploadFile(ICallBackResponse<String> callBack, MediaFile file) {
        // A null file returns without invoking the callback, as does an oversized file below.
        if (file == null)
            return;
        // The limit is 5 * 1000000 = 5,000,000 in getSize units. For example, a size of 5,242,880
        // is over it and gets a toast with no callback.
        if (file.getSize() > 5 * 1000000) {
            Utils.toast(R.string.max_allow_file);
            return;
        }

        // The form field is named "file" and carries the MediaFile's own name and mime type.
        MultipartBody.Part body = prepareFilePart("file", file);
        api.UploadFile(tokenHeader, body)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // On a 401 the upload result is dropped and the user is sent to login.
                        if (checkForLogout(response)) {
                            return;
                        }
                        // Only a 200 with a body counts; any other code, including other 2xx such
                        // as 201, yields null.
                        if (response.body() != null && response.code() == 200) {
                            // With an Object return type, Gson decodes a JSON object into a
                            // LinkedTreeMap, so the name is read by key. The reply must be a JSON
                            // object whose fileName is a string, and a missing key yields null.
                            String fileName = (String) ((LinkedTreeMap) response.body()).get("fileName");
                            callBack.onGetResponse(fileName);
                        } else {
                            callBack.onGetResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // Transport failure reports null, the same as a rejected upload.
                        callBack.onGetResponse(null);
                    }
                });
    }

    private MultipartBody.Part prepareFilePart(String partName, MediaFile file) {
        // The body is created from the file at its path, typed by the MediaFile's mime type.
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(file.getMimeType()),
                        new File(file.getPath())
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
