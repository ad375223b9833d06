/*
 * Startup screen that checks the app version with the server and then saves terms, unit sections
 * and answer rates into preferences before opening the main screen. setContentView triggers
 * initView, which binds the views, so checkAppVersion can only run after it. A matching version
 * leads to login when no user is stored and to getBasicData otherwise, while a different version
 * opens the update alert. status records the last step and decides what the retry button repeats.
 * basicData holds the subscription so that onDestroy and the error path can cancel it.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.reponse.BasicApiResponse;
import ir.ac.rentatro.ticket.repository.BasicReportRepository;
import ir.ac.rentatro.ticket.repository.CommonRepository;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.TicketRepository;
import ir.ac.rentatro.ticket.utils.Constants;
import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Resources;
import ir.ac.rentatro.ticket.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class FetchBasicDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtStatus;
    private Button btnTryAgain;
    /**
     * Only the values error_check_version_app and error_get_all_data are acted on, in onClick.
     */
    private String status = "";
    private View loading;
    private Disposable basicData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before checkAppVersion, because initView runs from here and fills loading,
        // txtStatus and btnTryAgain.
        setContentView(R.layout.activity_fetch_basic_data);
        checkAppVersion();
    }

    private void checkAppVersion() {
        loading.setVisibility(View.VISIBLE);
        txtStatus.setText(R.string.please_wait);
        btnTryAgain.setVisibility(View.GONE);
        status = "start_check_version_app";
        new CommonRepository().GetVersionApp(new ICallBackResponse<Object>() {
            @Override
            public void onGetResponse(Object object) {
                loading.setVisibility(View.GONE);
                // A null result counts as a failed version request and shows the retry button,
                // which calls checkAppVersion again.
                if (object == null) {
                    status = "error_check_version_app";
                    txtStatus.setText(R.string.error_try_again);
                    btnTryAgain.setVisibility(View.VISIBLE);
                } else {
                    String currentVersionApp = (String) object;
                    // The comparison is a case-insensitive string match, so any difference counts
                    // as needing an update, not only an older version. For example, "1.2" against
                    // "1.3" opens the alert.
                    if (!Utils.getVersionApp().equalsIgnoreCase(currentVersionApp)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("alertText", Resources.string(R.string.need_update));
                        NoAccessUserActivity.ActionAlert actionAlert = NoAccessUserActivity.ActionAlert.DownloadApp;
                        // The download address is set on the DownloadApp action before the action
                        // goes into the bundle as a Serializable for NoAccessUserActivity.
                        actionAlert.setActionData(Constants.BASE_URL + "Common/DownloadFile?link=/Files/lmsplus.apk");
                        bundle.putSerializable("actionAlert", actionAlert);
                        Utils.showActivity(FetchBasicDataActivity.this, NoAccessUserActivity.class, bundle, true);
                        status = "failed_check_version_app";
                    } else {
                        status = "success_check_version_app";
                        // Without a stored user, basic data is not fetched and the login screen
                        // opens instead.
                        if (PreferencesUtil.newInstance().user() == null) {
                            Utils.showActivity(FetchBasicDataActivity.this, LoginActivity.class);
                        } else {
                            getBasicData();
                        }
                    }
                }
            }
        });
    }

    @Override
    void initView() {
        loading = findViewById(R.id.loading);
        txtStatus = findViewById(R.id.txt_status);
        btnTryAgain = findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(this);
    }

    private void getBasicData() {
        // The UI is reset on each attempt, so a retry starts again from the loading state.
        loading.setVisibility(View.VISIBLE);
        txtStatus.setText(R.string.data_fetching);
        btnTryAgain.setVisibility(View.GONE);

        BasicReportRepository basicReportRepository = new BasicReportRepository();
        CommonRepository commonRepository = new CommonRepository();
        TicketRepository ticketRepository = new TicketRepository();

        Observable<Response<List<BasicApiResponse>>> termObservable = basicReportRepository.GetTerms();
        Observable<Response<List<BasicApiResponse>>> unitObservable = commonRepository.getRENTATROUnitSections();
        Observable<Response<List<BasicApiResponse>>> answerRatesObservable = ticketRepository.getAnswerRates();

        loading.setVisibility(View.VISIBLE);
        status = "start_get_all_data";
        // terms, units and answer rates arrive in this order
        termObservable.concatWith(unitObservable)
                .concatWith(answerRatesObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<BasicApiResponse>>>() {
                    // Counts the stored responses and, given the concat order, tells which list
                    // the next response holds. onError resets it to 0.
                    int index = 0;
                    boolean hasError;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        basicData = d;
                    }

                    @Override
                    public void onNext(@NonNull Response<List<BasicApiResponse>> response) {
                        // A response counts only with code 200 and a non-empty body, so an empty
                        // list is treated like a failed request.
                        if (response.code() == 200 && response.body() != null && !response.body().isEmpty()) {
                            if (index == 0) {
                                PreferencesUtil.newInstance().terms(response.body());
                            } else if (index == 1) {
                                PreferencesUtil.newInstance().units(response.body());
                            } else if (index == 2) {
                                PreferencesUtil.newInstance().ratings(response.body());
                            }
                            index++;
                        } else {
                            hasError = true;
                            // The later requests are cancelled, so their lists are not stored
                            // under the wrong index.
                            basicData.dispose();
                            // Disposing stops the stream from sending its own terminal events, so
                            // both are called here. The error message is the HTTP code as text,
                            // for example "401". hasError keeps the following onComplete from
                            // opening the main screen.
                            onError(new Throwable("" + response.code()));
                            onComplete();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading.setVisibility(View.GONE);
                        index = 0;
                        try {
                            // The message is parsed as an integer, and 401 logs the user out.
                            // Network failures carry non-numeric messages, so parseInt throws and
                            // the catch shows the generic retry.
                            if (e.getMessage() != null && Integer.parseInt(e.getMessage()) == 401) {
                                txtStatus.setText(R.string.need_to_login);
                                logOut();
                            } else {
                                txtStatus.setText(R.string.error_try_again);
                                btnTryAgain.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e1) {
                            Log.e("error_data", e1.getMessage() == null ? "error_data_connection" : e1.getMessage());
                            txtStatus.setText(R.string.error_try_again);
                            btnTryAgain.setVisibility(View.VISIBLE);
                        }
                        // This status lets the retry button run getBasicData again.
                        status = "error_get_all_data";
                    }

                    @Override
                    public void onComplete() {
                        loading.setVisibility(View.GONE);
                        // The check is needed because the error path in onNext calls onComplete
                        // itself.
                        if (!hasError) {
                            txtStatus.setText(R.string.successful);
                            Utils.showActivity(FetchBasicDataActivity.this, MainActivity.class);
                            status = "complete_get_all_data";
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The basic data stops loading with the screen, so no late answer opens the main screen.
        if (basicData != null) basicData.dispose();
    }

    @Override
    public void onClick(View v) {
        // The retry action follows status. Any other status leaves the click without effect.
        if (v.getId() == btnTryAgain.getId()) {
            if (status.equalsIgnoreCase("error_check_version_app")) {
                checkAppVersion();
            } else if (status.equalsIgnoreCase("error_get_all_data")) {
                getBasicData();
            }
        }
    }
}
