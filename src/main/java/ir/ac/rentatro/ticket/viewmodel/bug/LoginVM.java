/*
 * Holds the username and password typed on the login screen for data binding, checks them, and
 * sends them to UserRepository.auth. A button click (clickLogin) and the keyboard Done action
 * (loginByIme) both reach the same static doLogin. On a non-null reply it fades out the form,
 * plays the logo animation, then opens FetchBasicDataActivity. Views are looked up by id from the
 * root view, so the layout must contain loading, logo and layout_login.
 */
package ir.ac.rentatro.ticket.viewmodel.bug;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import ir.ac.rentatro.ticket.BR;
import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.model.UserRes;
import ir.ac.rentatro.ticket.repository.ICallBackResponse;
import ir.ac.rentatro.ticket.repository.UserRepository;
import ir.ac.rentatro.ticket.utils.Utils;
import ir.ac.rentatro.ticket.view.activity.FetchBasicDataActivity;

public class LoginVM extends BaseObservable {
    private String usernameVm = "";
    private String passwordVm = "";

    @Bindable
    public String getUsernameVm() {
        return usernameVm;
    }

    /**
     * notifyPropertyChanged with BR.usernameVm refreshes every view bound to this property; the
     * password setter does the same with its own id.
     */
    public void setUsernameVm(String usernameVm) {
        this.usernameVm = usernameVm;
        notifyPropertyChanged(BR.usernameVm);
    }

    @Bindable
    public String getPasswordVm() {
        return passwordVm;
    }

    public void setPasswordVm(String passwordVm) {
        this.passwordVm = passwordVm;
        notifyPropertyChanged(BR.passwordVm);
    }

    public void clickLogin(View view) {
        doLogin(view, this);
    }

    /**
     * Sets the editor action listener on the EditText. It returns true only for IME_ACTION_DONE,
     * so other actions keep their default handling.
     */
    public static void loginByIme(EditText edt, LoginVM login) {
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(edt, login);
                    return true;
                }

                return false;
            }
        });
    }

    private static void doLogin(View view, LoginVM vm) {
        View loading = view.getRootView().findViewById(R.id.loading);

        // Both fields start as empty strings, so pressing login before typing stops here with the
        // enter-username toast.
        if (vm.usernameVm.isEmpty()) {
            Utils.toast(R.string.enter_username);
            return;
        }

        // Needs at least 3 characters: "ab" (length 2) is rejected, "abc" passes.
        if (vm.passwordVm.length() < 3) {
            Utils.toast(R.string.min_password_len);
            return;
        }

        // The cast requires the view's context to be an Activity.
        Activity context = (Activity) view.getContext();
        loading.setVisibility(View.VISIBLE);
        Utils.showKeyboard(context, null, false);

        new UserRepository().auth(vm.usernameVm, vm.passwordVm, new ICallBackResponse<UserRes>() {
            @Override
            public void onGetResponse(UserRes model) {
                // The spinner is hidden before the null check, so it also clears when the reply is
                // null; the user then stays on the form.
                loading.setVisibility(View.INVISIBLE);
                if (model == null) {
                    return;
                }

                goNextPageWithEffect(view);
            }
        });

    }

    /**
     * Chains two animations: the form fades over 1000 ms, the logo animation starts when the fade
     * ends, and the next activity opens only when the logo animation ends.
     */
    private static void goNextPageWithEffect(View view) {
        View logo = view.getRootView().findViewById(R.id.logo);
        View login = view.getRootView().findViewById(R.id.layout_login);

        // Fade out login form
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);

        // Scale logo
        Animation scaleRotate = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_rotate_out);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo.startAnimation(scaleRotate);
                // GONE keeps the form hidden after the fade; the AlphaAnimation does not keep its
                // final alpha.
                login.setVisibility(View.GONE);
            }
        });

        scaleRotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Utils.showActivity((Activity) view.getContext(), FetchBasicDataActivity.class);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        login.startAnimation(fadeOut);
    }
}
