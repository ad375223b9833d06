/*
 * Login screen bound to a new LoginVM through data binding, with an entry animation. The logo
 * plays the scale-in animation while the login form is hidden. When the animation ends, the form
 * becomes visible and fades in. initView stays empty because the views are reached through the
 * binding and findViewById.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.databinding.ActivityLoginBinding;
import ir.ac.rentatro.ticket.viewmodel.bug.LoginVM;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        LoginVM vm = new LoginVM();
        binding.setLogin(vm);
        playAnimEffect();
    }

    private void playAnimEffect() {
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.scale_in);
        View logo = findViewById(R.id.logo);
        View login = findViewById(R.id.layout_login);
        // The form is hidden first, so it only appears once the logo animation has finished.
        login.setVisibility(View.GONE);
        logo.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                login.setVisibility(View.VISIBLE);
                // Fades the form from fully transparent to opaque over 800 ms. setFillAfter keeps
                // it opaque once the fade is done.
                AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(800);
                fadeInAnimation.setFillAfter(true);
                login.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    void initView() {

    }
}
