/*
 * Base screen class that the other activities extend. onCreate registers the activity in the
 * application's activity list and styles the system bars. When getLayoutId is non-zero it inflates
 * that layout, then builds the title-bar and error-state helpers and calls the initViews hook.
 * Subclasses change behaviour through hooks such as onLoadData, isBackPressed,
 * isStartHomePageActivity and isExecutionTiming, which the lifecycle and back handling call.
 * Loading dialogs follow each view model's loading LiveData through getViewModel, and the static
 * startAct overloads send navigation to either an activity or a fragment. Typed getters read
 * extras from the launching intent, and the two initBind methods wire up the login and cros flows,
 * each only once.
 */
package com.calvator.car.base.activity;

import image.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.common.view.CountDownView;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.user.javabean.res.CrosTokenRes;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.login.res.LoginDataRes;
import com.calvator.car.util.LoadingDialog;
import com.elvotix.yhb.core.YHB;

import app.ui.state.ErrorView;
import app.ui.state.TitleBarManager;

import java.io.Serializable;
import java.util.Map;

import app.util.NetworkHelper;
import app.util.CooldownTimer;
import app.util.TaskExecutor;
import app.util.PrefsUtil;
import app.util.InputUtils;
import app.util.LogUtils;
import app.util.AppUtils;

import language.LanguageWrapper;

import app.fragment.ArgumentFragment;

import cros.CrosViewModels;

import viewmodel.LoginViewModels;

import app.request.BaseViewModel;

public abstract class BaseActivity extends AppCompatActivity {

    public final static String ARG0 = "ARG_0";
    public final static String ARG1 = "ARG_1";
    public final static String ARG2 = "ARG_2";
    public final static String ARG3 = "ARG_3";
    public final static String ARG4 = "ARG_4";
    public final static String ARG5 = "ARG_5";
    public final static String ARG6 = "ARG_6";
    public final static int REQUEST1 = 111;
    public final static int REQUEST2 = 222;

    /**
     * Built in initStateView and cleared in onDestroy, which is why the title setters check it for
     * null.
     */
    public TitleBarManager mTitleUtil;
    /**
     * Created in initStateView with a null parent. The error helpers below use it without a null
     * check, so they may only be called after onCreate has run.
     */
    public ErrorView mStateUtil;
    /**
     * The single overlay added by addContentView(View). It is kept so it can be detached before a
     * new overlay is added and again in onDestroy.
     */
    private View mAddContentView;
    /**
     * Created on the first ACTION_DOWN and used to drop touches that arrive during its cooldown.
     */
    private CooldownTimer mNoFastClickUtils;
    /**
     * One observer shared by the loading LiveData of every view model obtained through
     * getViewModel.
     */
    private Observer<Boolean> mObserver;
    private LoadingDialog loadingDialog;
    /**
     * Read only when a new LoadingDialog is built, so call setCancelable before showLoadding to
     * affect the next dialog.
     */
    private boolean isCancel = true;
    private boolean isWaitClosed = false;
    //配置是否需要隐藏软键盘
    private boolean isShouldHideInput = true;
    /**
     * Pending destination that handleLoginResult opens after a successful login. It is set through
     * setNextIntent.
     */
    private Intent intent;
    /**
     * Cleared to null in onDestroy. Dialog and login code below passes it as the context.
     */
    public BaseActivity self = this;
    /**
     * One-shot flag: showTiming adds the countdown only while this is true and resets it at once.
     */
    private boolean isReadyCountDown = false;

    public void setErroImage(@DrawableRes int errorImage) {
        mStateUtil.setErrorImage(errorImage);
    }

    /**
     * Returns null when there is no launching intent or it has no extras. The key-only getters
     * below rely on this.
     */
    private Bundle getBundle() {
        if (getIntent() != null) {
            return getIntent().getExtras();
        }
        return null;
    }

    /**
     * Resolves the string resource and does nothing once the title bar has been destroyed.
     */
    @Override
    public void setTitle(int resId) {
        if (mTitleUtil != null) {
            mTitleUtil.setTitleText(getResources().getString(resId));
        }
    }

    /**
     * Prefers R.id.titleRel over R.id.title when both exist. If the chosen view is missing or is
     * not a ViewGroup, TitleBarManager receives null. This must run after setContentView so the
     * lookups can find the inflated views.
     */
    private void initStateView() {
        View titleView = findViewById(R.id.title);
        View contentView = findViewById(R.id.titleRel);
        if (contentView != null) {
            titleView = contentView;
        }
        ViewGroup viewGroup = null;
        if (titleView instanceof ViewGroup) {
            viewGroup = (ViewGroup) titleView;
        }
        mTitleUtil = new TitleBarManager(this, viewGroup);
        mStateUtil = new ErrorView(this, null);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Every resource lookup in this activity goes through the context returned by
        // LanguageWrapper.wrap.
        super.attachBaseContext(LanguageWrapper.wrap(context));
    }

    /**
     * A requestCode of -1 selects a plain launch instead of startActivityForResult.
     */
    public static void startAct(BaseActivity context, ArgumentFragment fragment, Class<?> cls, Bundle args) {
        startAct(context, fragment, cls, args, -1);
    }

    /**
     * With a null fragment nothing is started. A null args picks the overloads that take no
     * bundle.
     */
    public static void startAct(ArgumentFragment fragment, Class<?> cls, int requestCode, Bundle args) {
        if (fragment != null) {
            if (requestCode == -1) {
                if (args != null) {
                    fragment.startActivity(cls, args);
                } else {
                    fragment.startActivity(cls);
                }
            } else {
                if (args != null) {
                    fragment.startActivity(cls, args, requestCode);
                } else {
                    fragment.startActivity(cls, requestCode);
                }
            }
        }
    }

    /**
     * Hides the error layout and reloads only when connected. Otherwise it shows a toast and the
     * error layout stays visible.
     */
    private void onRetryNetwork(View v) {
        boolean isNetWorkConnected = checkNetWork();
        if (isNetWorkConnected) {
            if (mStateUtil != null) {
                mStateUtil.setErrorLayoutVisible(false);
            }
            onLoadData();
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
        }
    }

    /**
     * First installs the retry handler on the error view. It then either shows the error layout
     * and returns false, or calls onLoadData and returns true.
     */
    public boolean checkNet() {
        mStateUtil.setButtonClickListener(v -> onRetryNetwork(v));
        boolean isNetWorkConnected = checkNetWork();
        if (!isNetWorkConnected && mStateUtil != null) {
            mStateUtil.setErrorLayoutVisible(true);
            return false;
        } else {
            LogUtils.logError("--------------msg = 7 = ");
            onLoadData();
            return true;
        }
    }

    /**
     * Empty hook called by checkNet and by the retry button once a connection is available.
     */
    public void onLoadData() {
    }

    public boolean checkNetWork() {
        return NetworkHelper.getInstance().isNetworkConnected(this);
    }

    /**
     * 显示或隐藏错误布局
     *
     * @param isVisibility
     */
    public void showHideErro(boolean isVisibility) {
        mStateUtil.setErrorLayoutVisible(isVisibility);
    }

    public void setErrorShowHide(boolean isVisibility) {
        mStateUtil.setErrorLayoutVisible(isVisibility);
    }


    /**
     * Both error and erroImag are resource ids; only error is resolved to a string here.
     */
    public void setErrorTexImage(int error, int erroImag, boolean show) {
        mStateUtil.showErrorDetail(getResources().getString(error), erroImag, show);
    }

    public void setErroTex(int error) {
        mStateUtil.setErrorText(getResources().getString(error));
    }

    public void setErrorTexImage(int error, int erroImag, boolean show, String ret) {
        mStateUtil.showErrorWithBt(getResources().getString(error), erroImag, show, ret);
    }

    public void setErrorTexImage(int error, int erroImag, boolean show, int ret) {
        // The button label ret is a string resource id, resolved just like error.
        mStateUtil.showErrorWithBt(getResources().getString(error), erroImag, show, getResources().getString(ret));
    }

    public void setErrorTexImage(int error, int erroImag, boolean show, int ret, View.OnClickListener listenet) {
        mStateUtil.showErrorWithAction(getResources().getString(error), erroImag, show, getResources().getString(ret), listenet);
    }


    public void setErroTex(String ret) {
        mStateUtil.setErrorText(ret);
    }

    public void setBgColor(int argb) {
        // The argument goes through getColorRes, so it must be a color resource id rather than a
        // raw ARGB value.
        mStateUtil.setErrorBackgroundColor(getColorRes(argb));
    }

    @ColorInt
    public int getColorRes(@ColorRes int resId) {
        return ContextCompat.getColor(self, resId);
    }

    public void setBgWhite() {
        mStateUtil.setErrorBackgroundColor(Color.WHITE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CNApplication.getInstance().addActivity(this);
        //设置状态栏
        setStatusBarTransparency(true);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initStateView();
            initViews(savedInstanceState);
        } else {
            initStateView();
            initViews(null);
        }

    }

    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !isBackPressed()) {
                checkStartHomePage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setTitle(String title) {
        if (mTitleUtil != null) {
            mTitleUtil.setTitleText(title);
        }
    }

    /**
     * 布局文件ID
     */
    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTitleUtil != null) {
            mTitleUtil.onDestroy();
            mTitleUtil = null;
        }
        removeContentView();
        closeDialog();
        self = null;
        CNApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page end with the same canonical class name that onResume passes to
        // onPageStart.
        JAnalyticsInterface.onPageEnd(getApplicationContext(), getClass().getCanonicalName());
    }

    /* 页面统计
     * */
    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(getApplicationContext(), getClass().getCanonicalName());
        // The default isExecutionTiming returns true, so showTiming is tried on every resume. It
        // only adds the countdown after setReadyCountDown(true).
        if (isExecutionTiming()) {//超时
            showTiming();
        }
    }


    public boolean isExecutionTiming() {
        return true;
    }

    public void showTiming() {
        // The flag is cleared first, so each setReadyCountDown(true) yields at most one countdown
        // overlay. The overlay replaces any view added earlier through addContentView(View).
        if (isReadyCountDown) {
            isReadyCountDown = false;
            CountDownView cow = new CountDownView(self, () -> CountDownView.isCountDownShown = true);
            cow.bindTimeoutData();
            cow.enableCountDown();
            addContentView(cow.view);
        }
    }

    public void setReadyCountDown(boolean readyCountDown) {
        isReadyCountDown = readyCountDown;
    }


    /**
     * 跳出当前页面
     */
    public void in() {
        // Called right after every startActivity overload in this class, using the left_out and
        // right_out animations. out() is used after a back press.
        overridePendingTransition(R.anim.left_out, R.anim.right_out);
    }

    public void out() {
        overridePendingTransition(R.anim.left_in, R.anim.right_in);
    }

    /**
     * 返回时是否检查首页并执行退出动画
     */
    public boolean isBackPressed() {
        // Hook for back handling. True makes onBackPressed run the home check and out(). False
        // moves the home check to onKeyDown and skips the animation.
        return true;
    }

    public void addContentView(View view) {
        // A null view is ignored. Any earlier overlay is detached first, so at most one is
        // attached. The layout params of -1, -1 are MATCH_PARENT in both directions.
        if (view == null) {
            return;
        }
        removeContentView();
        mAddContentView = view;
        addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void removeContentView() {
        // Detaches the overlay from whichever parent holds it and forgets it. Further calls do
        // nothing.
        if (mAddContentView != null) {
            ViewGroup parent = (ViewGroup) mAddContentView.getParent();
            if (parent != null) {
                parent.removeView(mAddContentView);
            }
            mAddContentView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity. It is still in the application list at that
        // point, so a size of 1 in checkStartHomePage means it is the last screen.
        super.onBackPressed();
        if (isBackPressed()) {
            checkStartHomePage();
            out();
        }
    }

    /**
     * 检查在去首页
     */
    public void checkStartHomePage() {
        // The home page is launched only when this is the only registered activity and the
        // isStartHomePageActivity hook allows it.
        if (CNApplication.getInstance().getActivityListSize() == 1) {//如果只存在一个activity
            if (isStartHomePageActivity()) {
                startActivity(HomePageActivity.class);
            }
        }
    }

    /**
     * 是否需要返回首页
     *
     * @return
     */
    public boolean isStartHomePageActivity() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs only on ACTION_DOWN. A touch outside the focused view hides the keyboard. If the
        // cooldown is active the down event is consumed here, so no view receives it and the tap
        // is lost.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput) {
                View v = getCurrentFocus();
                if (InputUtils.isTouchOutside(v, ev)) {
                    InputUtils.hideKeyboard(this, v.getWindowToken());
                }
            }
            if (mNoFastClickUtils == null) {
                mNoFastClickUtils = new CooldownTimer();
            }
            if (mNoFastClickUtils.isInCooldown())
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        in();
    }

    /**
     * Each map entry becomes a String extra under its own key.
     */
    public void startActivity(Class<?> cls, Map<String, String> params) {
        Intent intent = new Intent(this, cls);
        for (String key : params.keySet()) {
            intent.putExtra(key, params.get(key));
        }
        startActivity(intent);
        in();
    }


    public void startActivity(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        in();
    }

    public void startActivity(Class<?> cls, Bundle param) {
        Intent intent = new Intent(this, cls);
        if (param != null) {
            intent.putExtras(param);
        }
        startActivity(intent);
        in();
    }

    /**
     * startAct reaches this overload only with a non-null bundle.
     */
    public void startActivity(Class<?> cls, Bundle param, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(param);
        startActivityForResult(intent, requestCode);
        in();
    }

    /**
     * Fragment launch without a result: passes -1 as the request code.
     */
    public static void startAct(ArgumentFragment fragment, Class<?> cls, Bundle args) {
        startAct(fragment, cls, -1, args);
    }

    /**
     * Activity之间的传参
     *
     * @param cls
     * @param arg
     */
    public static void startAct(BaseActivity context, Class<?> cls, Bundle arg) {
        startAct(context, cls, -1, arg);
    }

    /**
     * The same routing as the fragment overload, but started from the activity, so in() also runs.
     */
    public static void startAct(BaseActivity context, Class<?> cls, int requestCode, Bundle arg) {
        if (context != null) {
            if (requestCode == -1) {
                if (arg != null) {
                    context.startActivity(cls, arg);
                } else {
                    context.startActivity(cls);
                }
            } else {
                if (arg != null) {
                    context.startActivity(cls, arg, requestCode);
                } else {
                    context.startActivity(cls, requestCode);
                }
            }
        }
    }

    /**
     * When both are given, the activity takes priority over the fragment. With neither, nothing
     * happens.
     */
    public static void startAct(BaseActivity context, ArgumentFragment fragment, Class<?> cls, Bundle args, int requestCode) {
        if (context != null) {
            startAct(context, cls, requestCode, args);
        } else if (fragment != null) {
            startAct(fragment, cls, requestCode, args);
        }
    }

    /**
     * 修改系统状态栏的颜色
     */
    public void setStatusBarTransparency(boolean isDark) {
        // isDark chooses dark status-bar text and navigation icons; onCreate passes true. On API
        // 21 and above the navigation bar is also set to white.
        ImmersionBar.with(this)
                .statusBarDarkFont(isDark)
                .navigationBarDarkIcon(isDark)
                .init();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //导航栏颜色也可以正常设置
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    public Bundle getBundle(Intent intent) {
        return intent != null ? intent.getExtras() : null;
    }

    public String getString(Intent intent, String key) {
        return getString(getBundle(intent), key, null);
    }

    public String getString(Intent intent, String key, String defStr) {
        return getString(getBundle(intent), key, defStr);
    }

    public String getString(String key) {
        return getString(getBundle(), key, null);
    }

    public String getString(String key, String defStr) {
        return getString(getBundle(), key, defStr);
    }

    public String getString(Bundle bundle, String key, String defStr) {
        // containsKey makes a missing key return defStr. Bundle.getString with a default also
        // returns defStr when the key maps to null.
        if (bundle != null && bundle.containsKey(key))
            return bundle.getString(key, defStr);
        else
            return defStr;
    }

    public boolean getBoolean(String key, boolean defBoolean) {
        return getBoolean(getBundle(), key, defBoolean);
    }

    public boolean getBoolean(Bundle bundle, String key, boolean defBoolean) {
        if (bundle != null && bundle.containsKey(key))
            return bundle.getBoolean(key, defBoolean);
        else
            return defBoolean;
    }

    /**
     * Falls back to -1 when the key is missing.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(Bundle bundle, String key, int defValue) {
        if (bundle != null && bundle.containsKey(key))
            return bundle.getInt(key, defValue);
        else
            return defValue;
    }

    public int getInt(String key, int defValue) {
        // Reads the launching intent's extras again on each call.
        if (getBundle() != null && getBundle().containsKey(key)) {
            return getBundle().getInt(key, defValue);
        }
        return defValue;
    }

    public long getLong(String key) {
        return getLong(getBundle(), key);
    }

    public long getLong(Bundle bundle, String key) {
        // Returns 0 when the key or the bundle is missing. Bundle.getLong also returns 0 when the
        // stored value is not a long.
        if (bundle != null && bundle.containsKey(key))
            return bundle.getLong(key);
        else
            return 0;
    }

    public <T extends Parcelable> T getParcelable(String key) {
        if (getBundle() != null) {
            if (getBundle().containsKey(key)) {
                return getBundle().getParcelable(key);
            }
        }
        return null;
    }

    public <T extends Serializable> T getSerializable(String key) {
        return getSerializable(getBundle(), key);
    }

    public <T extends Serializable> T getSerializable(Intent intent, String key) {
        return getSerializable(getBundle(intent), key);
    }

    /**
     * The cast is unchecked. A stored value of a different Serializable type surfaces as a
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getSerializable(Bundle bundle, String key) {
        if (bundle != null && bundle.containsKey(key)) {
            return (T) bundle.getSerializable(key);
        } else {
            return null;
        }
    }

    /**
     * 开启加载动画
     */
    public synchronized void showLoadding() {
        // The dialog work is posted through TaskExecutor rather than done inline. The synchronized
        // keyword only covers submitting the task.
        TaskExecutor.getInstance().executeTask(this::showLoadingDialogNow);
    }

    public synchronized void hideLoadding() {
        TaskExecutor.getInstance().executeTask(this::hideLoadingDialogNow);
    }

    /**
     * 是否可以取消
     *
     * @param isCancelable
     */
    public void setCancelable(boolean isCancelable) {
        isCancel = isCancelable;
    }

    public boolean isWaitClosed() {
        return isWaitClosed;
    }

    public void setWaitClosed(boolean isWaitClosed) {
        this.isWaitClosed = isWaitClosed;
    }

    private void showLoadingDialogNow() {
        // Closes any existing dialog first, so at most one is open. It skips creation if the
        // activity is finishing, and cancelability comes from isCancel at this moment.
        closeDialog();
        if (!AppUtils.isActivityFinished(self)) {
            loadingDialog = new LoadingDialog(self);
            loadingDialog.setCancelable(isCancel);
            loadingDialog.show();
        }
    }

    /**
     * 隐藏 加载动画控件
     */
    private void hideLoadingDialogNow() {
        closeDialog();
    }

    private void closeDialog() {
        // Calls hide then dismiss, then drops the reference, so later calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.hide();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public <T extends BaseViewModel<?>> T getViewModel(Class<T> viewModelClass) {
        // ViewModelProvider returns the same instance per class for this activity. The shared
        // observer is attached only when the loading LiveData has no active observer. A repeated
        // registration of the same observer and owner is ignored by LiveData.
        if (mObserver == null)
            mObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    handleLoadingState(aBoolean);
                }
            };
        T aViewModel = new ViewModelProvider(this).get(viewModelClass);
        LiveData<Boolean> loading = aViewModel.getLoading();
        if (!loading.hasActiveObservers()) {
            loading.observe(this, mObserver);
        }
        return aViewModel;
    }

    private void handleLoadingState(Boolean aBoolean) {
        // A null value counts as false and hides the dialog.
        if (aBoolean != null && aBoolean) {
            showLoadding();
        } else {
            hideLoadding();
        }
    }

    /**
     * 获取存在本地变量中的CRos的url
     */
    private String mCrosUrl;

    /**
     * 设置cros的url
     *
     * @param url
     */
    public void setCrosUrl(String url) {
        mCrosUrl = url;
    }

    public void initBindLoginViewModel() {
        // The flag makes repeated calls register the result observer only once per activity
        // instance.
        if (!isBindLoginViewModel) {
            isBindLoginViewModel = true;
            LoginViewModels.LoginViewModel loginViewModel = self.getViewModel(LoginViewModels.LoginViewModel.class);
            loginViewModel.getResult().observe(self, loginData -> {
                handleLoginResult(loginData);
            });
        }
    }

    public void setNextIntent(Intent intent) {
        this.intent = intent;
    }

    private void handleLoginResult(LoginDataRes loginData) {
        // Success means isComplete with a non-null user bean. The user bean is then saved and the
        // pending intent, if any, is opened. Any other result opens LogInActivity unless its code
        // is 13506, and a null result opens it too. In every case the auth page is dismissed at
        // the end.
        LogInActivity.isOpenYDL = false;
        // Only the result code is logged; the login payload may carry credentials
        LogUtils.logError("------------loginData = " + (loginData != null ? loginData.getResultCode() : null));
        if (loginData != null) {
            if (loginData.isComplete() && loginData.getLoginData() != null && loginData.getLoginData().getUserBean() != null) {
                AppUtils.saveLoginData(self, loginData.getLoginData().getUserBean());
                if (intent != null) {
                    self.startActivity(intent);
                }
            } else {
                if (!TextUtils.equals(loginData.getResultCode(), "13506")) {
                    LogInActivity.startAct(self);
                }
            }
        } else {
            LogInActivity.startAct(self);
        }
        JVerificationInterface.dismissLoginAuthActivity();
    }

    private boolean isBindLoginViewModel = false;

    public void initBindCrosSDKViewModel() {
        // Uses the same once-only guard as initBindLoginViewModel. Each token result starts the
        // SDK.
        if (!isBindCrosSDKViewModel) {
            isBindCrosSDKViewModel = true;
            CrosViewModels.CrosTokenViewModel crosTokenViewModel = self.getViewModel(CrosViewModels.CrosTokenViewModel.class);
            crosTokenViewModel.getResult().observe(self, crosTokenRes -> {//cros token 获取返回
                startCrosSdk(crosTokenRes);
            });
        }
    }

    private void startCrosSdk(CrosTokenRes res) {
        // A null response is ignored. Otherwise YHB is configured with an ImageLoader-based image
        // engine, mCrosUrl, the stored "phoneNo" preference and the response's channel, then
        // started with its access token.
        if (res != null) {
            YHB.with(self).imageEngine((context, imageView, uri) -> ImageLoader.with(context).load(uri).into(imageView)).baseUrl(mCrosUrl)
                    .phone(PrefsUtil.getString("phoneNo")).channel(res.getChannel())
                    .goWithToken(res.getAccess_token());
        }
    }

    private boolean isBindCrosSDKViewModel = false;
}
