/*
 * Base fragment that keeps its launch arguments and offers typed readers for them and for Intent
 * extras. Each reader returns its default when there is no bundle or the key is missing. From
 * onAttach to onDestroy it holds the host BaseActivity, which it uses to show or hide loading
 * whenever a ViewModel from getViewModel changes its loading value. On resume and pause it reports
 * the page start and end to MobclickAgent, using the subclass's simple name, and when the fragment
 * is hidden it dismisses the shared DialogHelper dialog. The startActivity overloads launch
 * through startActivityForResult with request code 0 by default; the one exception is the Map
 * overload without a code, which uses a plain startActivity.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.request.BaseViewModel;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.calvator.car.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Map;

public class ArgumentFragment extends Fragment {
  /**
   * Shared key names for argument bundles; no code in this class reads them.
   */
  public static final String ARG0 = "ARG0";
  public static final String ARG1 = "ARG1";
  public static final String ARG2 = "ARG2";
  public static final String ARG3 = "ARG3";
  public static final String ARG4 = "ARG4";
  public static final String ARG5 = "ARG5";
  public static final String ARG6 = "ARG6";
  public static final String ARG7 = "ARG7";

  /**
   * Set in onAttach only when AppUtils.getActivity resolves the context to a BaseActivity, and
   * cleared in onDestroy, so every user must allow for null.
   */
  public BaseActivity self;

  /**
   * One loading observer, created lazily in getViewModel and reused for every ViewModel, so all of
   * them drive the same activity loading indicator.
   */
  private Observer mObserver;

  /**
   * Filled from getArguments() in onViewCreated; until then it is null and every reader that uses
   * it returns its default.
   */
  private Bundle bundle;//接收并保存接收跳转的参数

  /**
   * A null or false value hides the indicator and only true shows it; if LiveData posts null,
   * hideLoadding runs.
   */
  private void toggleLoading(Boolean show) {
    if (self == null) return;
    if (show != null && show)
      self.showLoadding();
    else
      self.hideLoadding();
  }

 //获取跳转传过来的boolean参数
  public boolean getBoolean(String name, boolean defaultValue) {
    // Passes the stored bundle to the bundle overload, so it returns defaultValue before
    // onViewCreated or when the key is absent.
    return getBoolean(bundle, name, defaultValue);
  }

  //获取跳转传过来的带参数的intent
  public Bundle getBundle(Intent intent) {
    // Returns null for a null intent; the Intent-based readers hand that null to the bundle
    // overloads, which then fall back to their defaults.
    if (intent != null) return intent.getExtras();
    return null;
  }

  //获取跳转传过来的int参数
  public int getInt(String name) {
    // With a default of 0, a missing key and a stored 0 cannot be told apart.
    return getInt(bundle, name, 0);
  }

  //获取跳转传过来的参数
  public <T extends Parcelable> T getParcelable(String name) {
    // T is inferred by the caller, so a value of another Parcelable type surfaces as a
    // ClassCastException at the call site, not here.
    if (bundle != null && bundle.containsKey(name)) return bundle.getParcelable(name);
    return null;
  }

  //获取跳转传过来的参数
  public <T extends Serializable> T getSerializable(String name) {
    return getSerializable(bundle, name);
  }

  //获取跳转传过来的参数
  public String getString(String name) {
    // Returns null when the key is absent.
    return getString(bundle, name, null);
  }

  //ViewModel初始化
  public <T extends BaseViewModel> T getViewModel(Class<T> cls) {
    // Uses this fragment as the ViewModelStoreOwner, so the ViewModel lives as long as this
    // fragment, not its activity.
    return getViewModel(this, cls);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Otherwise self keeps its previous value.
    if (AppUtils.getActivity(context) instanceof BaseActivity) this.self = (BaseActivity) context;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After this, loading toggles become no-ops, because toggleLoading returns early on a null
    // self.
    this.self = null;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only hiding acts; becoming visible again changes nothing here.
    if (hidden) DialogHelper.getInstance().dismiss();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with onPageStart in onResume under the same simple name, so each subclass is counted
    // as a separate page.
    MobclickAgent.onPageEnd(getClass().getSimpleName());
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(getClass().getSimpleName());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Arguments are captured here rather than in onCreate, so readers called before the view
    // exists see no bundle.
    this.bundle = getArguments();
  }

    //默认启动activity
  public void startActivity(Class<?> cls) {
    try {
      Intent intent = new Intent(getActivity(), cls);
      // The result comes back with request code 0. Launch exceptions are printed and swallowed, so
      // the caller gets no failure signal.
      startActivityForResult(intent, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null bundle and a missing key both yield defaultValue.
   */
  public boolean getBoolean(Bundle bundle, String name, boolean defaultValue) {
    if (bundle != null && bundle.containsKey(name)) return bundle.getBoolean(name, defaultValue);
    return defaultValue;
  }

  public int getInt(String name, int defaultValue) {
    return getInt(bundle, name, defaultValue);
  }

  public <T extends Serializable> T getSerializable(Bundle bundle, String name) {
    // Unchecked cast: T is chosen by the caller, so a type mismatch fails where the result is
    // assigned.
    if (bundle != null && bundle.containsKey(name)) return (T) bundle.getSerializable(name);

    return null;
  }

  public String getString(String name, String defaultValue) {
    return getString(bundle, name, defaultValue);
  }

  public <T extends BaseViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> cls) {
    // Built once. The cast makes b a Boolean, which may be null; toggleLoading treats null as
    // hide.
    if (mObserver == null)
      mObserver = (Observer<Boolean>) b -> toggleLoading(b);
    // ViewModelProvider returns the same instance for the same class and owner, so repeated calls
    // share one ViewModel.
    T viewModel = new ViewModelProvider(owner).get(cls);
    // Observers are added only when the loading LiveData has none active, so repeated calls do not
    // stack them. The lifecycle owner is always this fragment, even when another owner scopes the
    // ViewModel.
    if (!viewModel.getLoading().hasActiveObservers()) viewModel.getLoading().observe(this, mObserver);
    return viewModel;
  }

  public int getInt(Bundle bundle, String name, int defaultValue) {
    if (bundle != null && bundle.containsKey(name)) return bundle.getInt(name, defaultValue);
    return defaultValue;
  }

  public String getString(Bundle bundle, String name, String defaultValue) {
    if (bundle != null && bundle.containsKey(name)) return bundle.getString(name,
            defaultValue);
    return defaultValue;
  }

//启动activity，带请求码的跳转
  public void startActivity(Class<?> cls, int requestCode) {
    try {
      Intent intent = new Intent(getActivity(), cls);
      // Same as the default launch, but results arrive under requestCode; failures are swallowed
      // the same way.
      startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getInt(Intent intent, String name) {
    // A null intent or one without extras gives 0.
    return getInt(getBundle(intent), name, 0);
  }

  public String getString(Intent intent, String name) {
    // A null intent or one without extras gives null.
    return getString(getBundle(intent), name, null);
  }

  public int getInt(Intent intent, String name, int defaultValue) {
    return getInt(getBundle(intent), name, defaultValue);
  }

  public String getString(Intent intent, String name, String defaultValue) {
    return getString(getBundle(intent), name, defaultValue);
  }

  /**
   * 传递bundle的启动activity
   *
   * @param cls
   * @param bundle
   */
  public void startActivity(Class<?> cls, Bundle bundle) {
    try {
      Intent intent = new Intent(getActivity(), cls);
      intent.putExtras(bundle);
      startActivityForResult(intent, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 传递bundle的启动activity
   *
   * @param cls
   * @param bundle
   * @param requestCode
   */
  public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
    try {
      Intent intent = new Intent(getActivity(), cls);
      intent.putExtras(bundle);
      startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 传递map<String,String>的启动activity
   *
   * @param cls
   * @param parms
   */
  public void startActivity(Class<?> cls, Map<String, String> parms) {
    // Each map entry becomes a String extra, and a null map throws NullPointerException. This
    // overload has no try block, so launch failures reach the caller, and it uses plain
    // startActivity, so no result comes back.
    Intent intent = new Intent(getActivity(), cls);
    for (String key : parms.keySet()) {
      intent.putExtra(key, parms.get(key));
    }
    startActivity(intent);
  }

  /**
   * 传递map<String,String>的启动activity
   *
   * @param cls
   * @param parms
   * @param requestCode
   */
  public void startActivity(Class<?> cls, Map<String, String> parms, int requestCode) {
    // Same as the map overload above, but results arrive under requestCode.
    Intent intent = new Intent(getActivity(), cls);
    for (String key : parms.keySet()) {
      intent.putExtra(key, parms.get(key));
    }
    startActivityForResult(intent, requestCode);
  }
}
