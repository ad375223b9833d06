package ir.ac.rentatro.ticket;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.ac.rentatro.ticket.databinding.ActivityLoginBindingImpl;

/**
 * The app's binder mapper, written by hand in place of the generated class. Only activity_login
 * has a binding. Its layout is a plain one without the generator's root tag, so the layout id
 * alone selects the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_login) {
      return new ActivityLoginBindingImpl(component, view);
    }
    return null;
  }

  /**
   * No layout here is a merge layout, so there is nothing to bind to several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    if ("layout/activity_login_0".equals(tag)) {
      return R.layout.activity_login;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.login, "login");
      sKeys.put(BR.passwordVm, "passwordVm");
      sKeys.put(BR.usernameVm, "usernameVm");
    }
  }
}
