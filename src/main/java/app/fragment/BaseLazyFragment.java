/*
 * Inflates the fragment's layout once, builds a title-bar helper and an error-state view over it,
 * and runs the subclass's data load only after the view exists and the fragment is visible.
 * Visibility arrives through setUserVisibleHint (pager paging) and onHiddenChanged (show/hide
 * transactions). Both, and onViewCreated, lead into lazyLoad. lazyLoad acts only when lazy loading
 * was switched on with openLazyLoad and onViewCreated has set isInitView. isLoaded limits
 * lazyLoadData to one call per view unless setCacheLoad(true) was passed, and onDestroyView clears
 * these flags so a recreated view loads again. checkNet and the error view's retry button both
 * pass the network check before calling onLoadData.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.calvator.car.CNApplication;
import com.calvator.car.R;

import app.ui.state.ErrorView;
import app.ui.state.TitleBarManager;

import app.util.AppUtils;
import app.util.NetworkHelper;

/**
 * <pre>
 *     desc   : fragment基类
 * </pre>
 */
public abstract class BaseLazyFragment extends ArgumentFragment {

    /**
     * 是否开启懒加载
     */
    private boolean isOpenLazyLoad = false;
    /**
     * Set only at the end of onViewCreated and cleared in onDestroyView; while false, lazyLoad
     * returns at once, so a visible hint that arrives early is kept in isVisible and replayed from
     * onViewCreated.
     */
    private boolean isInitView = false;
    /**
     * Updated only in setUserVisibleHint; onHiddenChanged does not touch it, so show/hide
     * transactions rely on isResumed instead.
     */
    private boolean isVisible = false;
    /**
     * Starts true and becomes false after the first onViewCreated; nothing in this class sets it
     * back.
     */
    public boolean isFirst = true;

    /**
     * Marks that lazyLoadData already ran for the current view; reset in onDestroyView.
     */
    private boolean isLoaded = false;
    /**
     * When true, lazyLoad ignores isLoaded; onDestroyView resets it to false, so it must be set
     * again for a recreated view.
     */
    private boolean noCacheLoad = false;   //是否不需要缓存

    /**
     * Never cleared here, so onCreateView returns this same view (and keeps both helpers) on later
     * calls.
     */
    public View rootView;
    public TitleBarManager mTitleUtil;
    public ErrorView mStateUtil;

    /**
     * 重新加载数据
     *
     * @param v 视图对象
     */
    private void retryLoad(View v) {
        // Installed as the error view's button listener by checkNet; the error layout is hidden
        // only when the network is back, otherwise it stays and a toast is shown.
        if (checkNetWork()) {   // 有网络
            if (mStateUtil != null) {
                mStateUtil.setErrorLayoutVisible(false);
            }
            onLoadData();
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
        }
    }

    /**
     * 是否开启懒加载
     *
     * @return 如果不开启，返回false
     */
    public boolean isOpenLazyLoad() {
        return isOpenLazyLoad;
    }

    /**
     * 开启懒加载
     *
     * @param openLazyLoad 是否需要打开懒加载
     */
    public void openLazyLoad(boolean openLazyLoad) {
        isOpenLazyLoad = openLazyLoad;
    }

    /**
     * 检查网络并加载数据
     *
     * @return 当前网络状态
     */
    public boolean checkNet() {
        // Returns false only when offline with the error layout shown; in every other case
        // onLoadData runs and true is returned. Requires onCreateView to have run, since
        // mStateUtil is built there.
        mStateUtil.setButtonClickListener(this::retryLoad);
        if (!checkNetWork()) {
            if (mStateUtil != null) {
                mStateUtil.setErrorLayoutVisible(true);
                return false;
            }
        }
        onLoadData();
        return true;
    }

    /**
     * 检查网络连接情况
     *
     * @return 网络状态
     */
    public boolean checkNetWork() {
        // Connectivity is asked of the NetworkHelper singleton, using self as the context.
        return NetworkHelper.getInstance().isNetworkConnected(self);
    }
    /**
     * 设置不缓存加载(true 每次显示出来调用懒加载，false 只用调用一次)
     */
    public void setCacheLoad( boolean noLoad ) {
        // true makes every visible event reload; false loads once per view.
        noCacheLoad = noLoad;
    }

    /**
     * 懒加载
     */
    public void lazyLoad() {
        // Trace with lazy loading on: before onViewCreated, nothing happens; first visible event
        // sets isLoaded and calls lazyLoadData; later events skip it unless noCacheLoad. isLoaded
        // is set before the call, so a nested lazyLoad inside lazyLoadData does not repeat it.
        if (isOpenLazyLoad()) {
            if (!isInitView) {
                return;
            }
            if (noCacheLoad || !isLoaded) {
                isLoaded = true;
                lazyLoadData();
            }
        }
    }

    /**
     * 布局layout的实现
     *
     * @return 布局layout的id
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     *
     * @param view 跟布局对象
     */
    public abstract void initView(View view);

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens only on the first call. The title helper gets the R.id.title view only
        // if it is a ViewGroup, otherwise null. The soft keyboard is set to stay hidden on the
        // host window.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            View titleView = null;
            if (rootView.findViewById(R.id.title) instanceof ViewGroup) {
                titleView = rootView.findViewById(R.id.title);
            }
            mTitleUtil = new TitleBarManager(this, (ViewGroup) titleView);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mStateUtil = new ErrorView(this, rootView);
        }
        return rootView;
    }

    /**
     * 显示或隐藏按钮
     */
    public void setErroBtnSH(boolean isshow) {
        // These error-view setters need onCreateView to have run first, because mStateUtil is
        // created there.
        mStateUtil.setButtonVisible(isshow);
    }

    /***
     * 显示或隐藏错误界面
     *
     * @param isstate true显示/false隐藏
     */
    public void setErrorShowHide(boolean isstate) {
        mStateUtil.setErrorLayoutVisible(isstate);
    }

    public void setErroTex(String text) {
        mStateUtil.setErrorText(text);
    }

    public void setErroImage(@DrawableRes int img) {
        mStateUtil.setErrorImage(img);
    }

    /**
     * 显示或隐藏错误界面 (设置状态|提示)
     */
    public void setErrorTexImage(@StringRes int text, @DrawableRes int img, boolean isstate) {
        // String resource ids are resolved here, so the error view receives text, not ids.
        mStateUtil.showErrorDetail(getResources().getString(text), img, isstate);
    }

    /**
     * 显示或隐藏错误界面 (设置状态|提示)带按钮
     */
    public void setErrorTexImage(@StringRes int text, @DrawableRes int img, boolean isstate, @StringRes int btnTextId) {
        mStateUtil.showErrorWithBt(getResources().getString(text), img, isstate, getResources().getString(btnTextId));
    }

    /**
     * 显示或隐藏错误界面 (设置状态|提示)带按钮和点击事件
     */
    public void setErrorTexImage(@StringRes int text, @DrawableRes int img, boolean isstate, @StringRes int btnTextId, View.OnClickListener buttonClickListener) {
        mStateUtil.showErrorWithAction(getResources().getString(text), img, isstate, getResources().getString(btnTextId), buttonClickListener);
    }

    /**
     * 显示或隐藏错误界面 (设置状态|提示)带按钮
     */
    public void setErrorTexImage(@StringRes int text, @DrawableRes int img, boolean isstate, String btnText) {
        mStateUtil.showErrorWithBt(getResources().getString(text), img, isstate, btnText);
    }

    /**
     * 设置背景为白色
     *
     */
    public void setBgWhite() {
        // Opaque white as ARGB.
        mStateUtil.setErrorBackgroundColor(0xFFFFFFFF);
    }

    /**
     * 设置背景色
     *
     */
    public void setBgColor(int bgColor) {
        // Unlike setBgWhite, the argument goes through getColorRes on self before reaching the
        // error view.
        mStateUtil.setErrorBackgroundColor(self.getColorRes(bgColor));
    }

    public void setTitle(String str) {
        // Guarded because mTitleUtil is null before onCreateView and after onDestroy.
        if (mTitleUtil != null) {
            mTitleUtil.setTitleText(str);
        }
    }

    /**
     * 视图创建完成后调用，若已可见则调用懒加载
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives the cached rootView, not the view parameter; initView runs before init, and
        // both run before isInitView is set, so a lazyLoad they trigger does nothing.
        initView(rootView);
        init();
        isFirst = false;
        isInitView = true;
        // Catches a visible hint that came before the view existed.
        if (isVisible) {
            lazyLoad();
            onLazyLoading();
        }
    }

    /**
     * 在 FragmentTransaction.hide()、FragmentTransaction.show() 调用时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing while resumed reloads; hiding does nothing.
        if (!hidden && isResumed()) {
            lazyLoad();
            onLazyLoading();
        }
    }

    /**
     * 在onCreate方法后调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls onLazyLoading, but never lazyLoad.
        onLazyLoading();
    }

    /**
     * 初始化
     */
    public void init() {
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoadData();

    public void onLoadData() {
    }

    /**
     * 切换显示Fragment的时候调用该方法(ViewPager中需要该方法)
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the base fragment rather than using the parameter.
        this.isVisible = getUserVisibleHint();
        // May run before the view exists; lazyLoad then stops at the isInitView check, but
        // onLazyLoading is still called.
        if (isVisible) {
            lazyLoad();
            onLazyLoading();
        }
    }

    public void onLazyLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTitleUtil != null) {
            // The helper is released and the field nulled, so setTitle no longer reaches it.
            mTitleUtil.onDestroy();
            mTitleUtil = null;
        }
    }

    /**
     * 重置懒加载状态
     */
    @Override
    public void onDestroyView() {
        // Flags are reset before super so the next view reloads from scratch.
        isLoaded = false;
        noCacheLoad = false;
        isInitView = false;
        super.onDestroyView();
    }

}
