/*
 * Base for the app's activities. It runs the subclass's initView right after either setContentView
 * overload inflates the layout, so initView can look up views. logOut removes the stored user and
 * opens the login screen.
 */
package ir.ac.rentatro.ticket.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ir.ac.rentatro.ticket.utils.PreferencesUtil;
import ir.ac.rentatro.ticket.utils.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    /**
     * Subclasses bind their views here. It runs on every setContentView call, never before one.
     */
    abstract void initView();

    public void logOut() {
        PreferencesUtil.newInstance().user(null);
        Utils.showActivity(this, LoginActivity.class);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
    }
}
