/*
 * Binds the login screen's views to a LoginVM. The constructor finds the views by id, and each
 * change to the variable or to its usernameVm or passwordVm property sets a dirty bit and requests
 * a rebind. executeBindings then takes and clears the bits under the lock and pushes only the
 * affected values to the views. The text watchers and the click callback send user input back to
 * whatever mLogin is current. Listeners are attached on a full rebind, which invalidateAll starts.
 */
package ir.ac.rentatro.ticket.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.ac.rentatro.ticket.BR;
import ir.ac.rentatro.ticket.R;
import ir.ac.rentatro.ticket.generated.callback.OnClickListener;
import ir.ac.rentatro.ticket.viewmodel.bug.LoginVM;

/**
 * Joins activity_login to a LoginVM: both fields two-way to usernameVm and passwordVm, the login
 * button's click to clickLogin and the keyboard's Done on the password to loginByIme.
 * <p>
 * Dirty flags: 0x1 login variable, 0x2 login.usernameVm, 0x4 login.passwordVm, 0x8 everything
 * (set by invalidateAll, also the first binding).
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The layout has no binding tags, so every view is found by its id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The values are slots of the bindings array that mapBindings fills. The private constructor
    // casts bindings[0] to bindings[5] back to view types in this order, so the two must change
    // together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo, 0);
    sViewsWithIds.put(R.id.layout_login, 1);
    sViewsWithIds.put(R.id.edt_username, 2);
    sViewsWithIds.put(R.id.edt_password, 3);
    sViewsWithIds.put(R.id.btn_login, 4);
    sViewsWithIds.put(R.id.loading, 5);
  }

  @Nullable
  private final View.OnClickListener mCallback1;

  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Inverse binding of edt_username: writes the typed text to login.usernameVm.
   */
  private final TextWatcher edtUsernameandroidTextAttrChanged = new AfterTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // Reads the view's text, not s. Null text becomes a null usernameVm. With no LoginVM set,
      // the typed text is dropped.
      String callbackArg_0 = edtUsername.getText() == null ? null : edtUsername.getText().toString();
      LoginVM login = mLogin;
      if (login != null) {
        login.setUsernameVm(callbackArg_0);
      }
    }
  };

  /**
   * Inverse binding of edt_password: writes the typed text to login.passwordVm.
   */
  private final TextWatcher edtPasswordandroidTextAttrChanged = new AfterTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // Works like the username watcher, but for passwordVm.
      String callbackArg_0 = edtPassword.getText() == null ? null : edtPassword.getText().toString();
      LoginVM login = mLogin;
      if (login != null) {
        login.setPasswordVm(callbackArg_0);
      }
    }
  };

  public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the number of entries in sViewsWithIds, and it sizes the bindings array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: slot 0, the LoginVM, which setLogin registers through updateRegistration.
    super(bindingComponent, root, 1,
        (Button) bindings[4],
        (EditText) bindings[3],
        (EditText) bindings[2],
        (View) bindings[1],
        (ProgressBar) bindings[5],
        (ImageView) bindings[0]);
    setRootTag(root);
    // Id 1 comes back as sourceId in _internalCallbackOnClick. That method ignores it, because
    // there is only one callback.
    mCallback1 = new OnClickListener(this, 1);
    // Marks everything dirty, so the first executeBindings attaches the listeners and fills both
    // text fields.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns instead of ORing, because 0x8 is already in every mask executeBindings tests (0xb,
      // 0xd, 0x9).
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, which tells the caller this binding has no such variable.
    if (BR.login == variableId) {
      setLogin((LoginVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLogin(@Nullable LoginVM Login) {
    // Re-registers slot 0 on the new object, so that property changes of the new LoginVM reach
    // onFieldChange.
    updateRegistration(0, Login);
    this.mLogin = Login;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.login);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeLogin((LoginVM) object, fieldId);
    }
    return false;
  }

  /**
   * Maps a property change of the LoginVM to its dirty bit. Returning true makes the base class
   * request a rebind; any other property returns false.
   */
  private boolean onChangeLogin(LoginVM Login, int fieldId) {
    // _all means any property may have changed, so it is treated like a new variable (0x1), which
    // re-reads both strings.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == BR.usernameVm) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == BR.passwordVm) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and clearing the flags under the lock means a change that arrives during this pass
      // sets a fresh bit and gets its own later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoginVM login = mLogin;
    String loginUsernameVm = null;
    String loginPasswordVm = null;

    // Masks: 0xb (8|2|1) holds the username's inputs, 0xd (8|4|1) the password's and 0x9 (8|1) the
    // IME listener's. A passwordVm notification sets only 0x4; 0x4 & 0xb is 0, so the username is
    // left alone.
    if ((dirtyFlags & 0xfL) != 0) {
      if ((dirtyFlags & 0xbL) != 0) {
        if (login != null) {
          loginUsernameVm = login.getUsernameVm();
        }
      }
      if ((dirtyFlags & 0xdL) != 0) {
        if (login != null) {
          loginPasswordVm = login.getPasswordVm();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x8L) != 0) {
      // These run only on a full rebind. setTextWatcher removes before it adds, so a later
      // invalidateAll does not stack duplicate watchers.
      this.btnLogin.setOnClickListener(mCallback1);
      setTextWatcher(this.edtUsername, edtUsernameandroidTextAttrChanged);
      setTextWatcher(this.edtPassword, edtPasswordandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x9L) != 0) {
      if (login != null) {
        // The IME listener depends only on the variable, so it is redone on 0x1 or 0x8. A null
        // variable clears the editor-action listener.
        LoginVM.loginByIme(this.edtPassword, login);
      } else {
        this.edtPassword.setOnEditorActionListener(null);
      }
    }
    if ((dirtyFlags & 0xbL) != 0) {
      // A null loginUsernameVm, from no LoginVM or a null property, leaves an empty field
      // untouched and clears a non-empty one.
      setText(this.edtUsername, loginUsernameVm);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      setText(this.edtPassword, loginPasswordVm);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Reads mLogin at click time, so the LoginVM current then gets the click. With none set, the
    // click does nothing.
    LoginVM login = mLogin;
    if (login != null) {
      login.clickLogin(callbackArg_0);
    }
  }

  /**
   * The view's text is replaced only when it differs, so writing back what the user just typed
   * neither moves the cursor nor fires the watcher again.
   */
  private static void setText(TextView view, CharSequence text) {
    CharSequence oldText = view.getText();
    // Null and empty count as equal here. The next check compares contents, for example a String
    // equal to the Editable's text.
    if (text == oldText || (text == null && oldText.length() == 0)) {
      return;
    }
    if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
      return;
    }
    view.setText(text);
  }

  /**
   * Keeps one watcher per view across rebinds: the same watcher is removed before it is added.
   */
  private static void setTextWatcher(TextView view, TextWatcher watcher) {
    view.removeTextChangedListener(watcher);
    view.addTextChangedListener(watcher);
  }

  /**
   * Lets the two inverse-binding watchers define only afterTextChanged. The other TextWatcher
   * callbacks do nothing.
   */
  private abstract static class AfterTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
  }
}
