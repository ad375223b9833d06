/*
 * Declares the typed view fields of the login screen's binding and the slot for its LoginVM
 * variable, and leaves the setter to ActivityLoginBindingImpl. The subclass finds the views and
 * passes them up through the constructor, and its setLogin writes mLogin, which getLogin reads
 * back.
 */
package ir.ac.rentatro.ticket.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.ac.rentatro.ticket.viewmodel.bug.LoginVM;

/**
 * Binding of R.layout.activity_login, written by hand in place of the generated class. The views
 * are the ones of the layout that carry an id.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtUsername;

  @NonNull
  public final View layoutLogin;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView logo;

  /**
   * Set by ActivityLoginBindingImpl.setLogin. It is null until then, and getLogin returns it as it
   * is.
   */
  @Bindable
  protected LoginVM mLogin;

  /**
   * _localFieldCount is the number of observable slots the binding tracks. The subclass passes 1,
   * for the login variable.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditText edtPassword, EditText edtUsername, View layoutLogin,
      ProgressBar loading, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.edtPassword = edtPassword;
    this.edtUsername = edtUsername;
    this.layoutLogin = layoutLogin;
    this.loading = loading;
    this.logo = logo;
  }

  public abstract void setLogin(@Nullable LoginVM login);

  @Nullable
  public LoginVM getLogin() {
    return mLogin;
  }
}
