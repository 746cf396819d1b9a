/*
 * Adds layout inflation, a title bar, an error view and a lazy-loading lifecycle on top of
 * ArgumentFragment. The layout from getLayoutId is inflated once and rootView is reused on later
 * view creations. onViewCreated calls initEvents, initView, initRecyclerView and init in that
 * order, and then, if the fragment is already visible, runs onLazyInit once and onLazyLoading.
 * Visibility comes from setUserVisibleHint, onHiddenChanged and, with reloadOnResume, from
 * onResume. checkNet and the retry button gate onLoadData on network state and show the error
 * layout when offline.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.R;

import app.ui.state.ErrorView;
import app.ui.state.TitleBarManager;

import app.util.AppUtils;
import app.util.NetworkHelper;

public abstract class CoreFragment extends ArgumentFragment {
  /**
   * Inflated once and reused, so the same view tree and its state survive view recreation.
   */
  public View rootView;
  /**
   * Set in onViewCreated after initEvents runs; no code here resets it.
   */
  public boolean viewCreated;
  /**
   * Starts false; updated by setUserVisibleHint, onHiddenChanged and the reload path in onResume.
   */
  public boolean visible;
  /**
   * Guards onLazyInit in the visibility callbacks and in onViewCreated.
   */
  public boolean lazyLoaded;
  /**
   * When true, onResume forces onLazyInit for a fragment not yet marked visible.
   */
  public boolean reloadOnResume = false;
  public TitleBarManager titleBar;
  public ErrorView errorView;

  /**
   * Online, it hides the error layout and reloads through onLoadData; offline, it only shows a
   * toast and leaves the error layout up.
   */
  private void onRetryClick(View v) {
    if (checkNetWork()) {
      if (errorView != null) errorView.setErrorLayoutVisible(false);
      onLoadData();
    } else {
      AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
    }
  }

//获取rootView
  public <T extends View> T findView(@IdRes int viewId) {
    if (rootView == null) return null;
    return rootView.findViewById(viewId);
  }

//错误布局管理
  public boolean checkNet() {
    // Re-registers the retry listener on each call. Offline, it shows the error layout and returns
    // false without loading; online, it calls onLoadData and returns true.
    errorView.setButtonClickListener(view -> onRetryClick(view));
    if (!checkNetWork() && errorView != null) {
      errorView.setErrorLayoutVisible(true);
      return false;
    }
    onLoadData();
    return true;
  }

  public boolean checkNetWork() {
    // Uses self as the context, so it depends on the fragment being attached to a BaseActivity.
    return NetworkHelper.getInstance().isNetworkConnected(self);
  }

  public void setReloadOnResume(boolean reloadOnResume) {
    this.reloadOnResume = reloadOnResume;
  }

  public void setErrorTextRes(@StringRes int textRes) {
    // The int argument selects Fragment.getString(int) for resources, not ArgumentFragment's
    // getString(String).
    errorView.setErrorText(getString(textRes));
  }

  public void showErrorImage(String text, @DrawableRes int resId, boolean showBtn) {
    errorView.showErrorDetail(text, resId, showBtn);
  }

  @Override
  @SuppressLint("NewApi")
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    if (rootView == null) {

      // attachToRoot is false because the FragmentManager adds the returned view to the container.
      rootView = inflater.inflate(getLayoutId(), container, false);
      // The title bar gets R.id.title only when that view is a ViewGroup; otherwise it is given
      // null.
      titleBar = new TitleBarManager((BaseActivity) getActivity(), rootView.findViewById(R.id.title) instanceof ViewGroup ? (ViewGroup) rootView.findViewById(R.id.title) : null);
      // Keeps the soft keyboard hidden while this page is shown.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      errorView = new ErrorView(this, rootView);

    } else {
      // A view may have only one parent, so the reused rootView is detached from its old
      // container; returning it while still attached would make the add throw
      // IllegalStateException.
      ViewParent vp = rootView.getParent();
      if (vp != null && vp instanceof ViewGroup) {
        ((ViewGroup) vp).removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the title bar once and nulls it, so a later setTitle does nothing.
    if (titleBar != null) {
      titleBar.onDestroy();
      titleBar = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the fragment is shown after view creation, onLazyLoading runs, and onLazyInit runs
    // only the first time.
    visible = !hidden;
    if (viewCreated && visible) {
      if (!lazyLoaded) {
        lazyLoaded = true;
        onLazyInit();
      }
      onLazyLoading();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  //页面准备加载
  @Override
  public void onResume() {
    super.onResume();
    // Nothing runs before the view exists. With reloadOnResume and visible false, both flags are
    // set and onLazyInit runs, even if it ran earlier. onLazyLoading then runs on every resume.
    if (viewCreated) {
      if (reloadOnResume && !visible) {
        visible = lazyLoaded = true;
        onLazyInit();
      }
      onLazyLoading();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initEvents runs before viewCreated becomes true; initView, initRecyclerView and init run
    // after it.
    initEvents();
    viewCreated = true;
    initView(view);
    initRecyclerView();
    init();
    // Handles a visibility hint that arrived before the view existed: the deferred lazy load runs
    // now.
    if (visible) {
      if (!lazyLoaded) {
        lazyLoaded = true;
        onLazyInit();
      }
      onLazyLoading();
    }
  }
//设置页面背景颜色
  public void setBgColor(int color) {
    // color is a resource id resolved through self.getColorRes, so the fragment must be attached.
    errorView.setErrorBackgroundColor(self.getColorRes(color));
  }

  public void setBgWhite() {
    errorView.setErrorBackgroundColor(Color.WHITE);
  }

//设置错误按钮显示隐藏
  public void setErroBtnSH(boolean show) {
    errorView.setButtonVisible(show);
  }

//设置错误图片
  public void setErroImage(@DrawableRes int resId) {
    errorView.setErrorImage(resId);
  }
//设置错误文字
  public void setErroTex(String str) {
    errorView.setErrorText(str);
  }
//根据是否显示,判断是否设置
  public void setErrorShowHide(boolean show) {
    errorView.setErrorLayoutVisible(show);
  }

//设置错误文字，错误图片
  public void setErrorTexImage(@StringRes int resId, @DrawableRes int resId1, boolean showBtn) {
    errorView.showErrorDetail(getResources().getString(resId), resId1, showBtn);
  }
//设置title
  public void setTitle(String t) {
    if (titleBar != null) {
      titleBar.setTitleText(t);
    }
  }
//用户对 Fragment 可见程度，其目的为了让用户知道当前正在面对的哪个Fragment。
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Same lazy-load rule as onHiddenChanged, driven by the pager's visibility hint.
    visible = isVisibleToUser;
    if (viewCreated && visible) {
      if (!lazyLoaded) {
        lazyLoaded = true;
        onLazyInit();
      }
      onLazyLoading();
    }
  }

//全局错误配置的显示隐藏
  public void setErrorTexImage(@StringRes int resId, @DrawableRes int resId1, boolean showBtn,
                               @StringRes int resId2) {
    // Both strings come from resources: resId is the message and resId2 the button text.
    errorView.showErrorWithBt(getResources().getString(resId), resId1, showBtn,
            getResources().getString(resId2));
  }

//添加action操作
  public void setErrorTexImage(@StringRes int resId, @DrawableRes int resId1, boolean showBtn,
                               @StringRes int resId2, View.OnClickListener onClickListener) {
    // Like the previous overload, plus onClickListener as the error button's action.
    errorView.showErrorWithAction(getResources().getString(resId), resId1, showBtn,
            getResources().getString(resId2), onClickListener);
  }

//设置errorView内容
  public void setErrorTexImage(@StringRes int resId, @DrawableRes int resId1, boolean showBtn,
                               String str) {
    // The button text is passed as a string instead of a resource id.
    errorView.showErrorWithBt(getResources().getString(resId), resId1, showBtn, str);
  }

  public abstract void initEvents();

  public abstract void initRecyclerView();

  public abstract void initView(View view);

  //满足加载数据
  public void onLoadData() {

  }

  //满足准备懒加载
  public void onLazyInit() {

  }

//满足请求数据等操作
  public abstract void init();

  /**
   * Inflated once in onCreateView.
   */
  public abstract int getLayoutId();

  /**
   * Hook called each time the visibility rules above fire.
   */
  public void onLazyLoading() {

  }
}
