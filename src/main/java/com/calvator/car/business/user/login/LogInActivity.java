/*
 * Runs the phone-and-verification-code login screen and provides static helpers that send other
 * screens into it. The startAct overloads first offer a one-click authorization through
 * checkAuthorize. If that does not take over, they launch this activity, and they may carry the
 * original destination's class name and request code inside the intent. On the screen, an SMS code
 * is sent only after an image-code popup is answered: checkCode fetches the image, the popup shows
 * it, the answer is checked, and a pass starts a 30-second resend countdown. WeChat authorization
 * can switch the screen into a bind-phone mode through toWxBind, and finishAct chooses where to go
 * once login completes.
 */
package com.calvator.car.business.user.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.callback2.Callback;

import social.ShareHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.user.login.req.CheckImgCodeReq;
import com.calvator.car.business.user.login.req.GetImgCodeReq;
import com.calvator.car.business.user.login.res.CheckImgCodeRes;
import com.calvator.car.business.user.login.res.GetImgCodeRes;
import com.calvator.car.sdk.share.ShareUtil;
import com.calvator.car.ui.xpopup.CNPopup;
import com.umeng.analytics.MobclickAgent;

import app.fragment.ArgumentFragment;

import app.login.OneClickLoginHelper;

import app.presenter.LoginPresenter;

import app.util.AppUtils;
import app.util.FrescoImageLoader;
import app.util.UrlConfig;

import refresh.DataRefresher;

import contract.LoginContract;

import auth.WxAuthListener;

import display.DensityUtil;

import com.lxj.xpopup.XPopup;

import viewmodel.LoginViewModels;

public class LogInActivity extends BaseMvpActivity<LoginContract.LoginView, LoginPresenter> implements LoginContract.LoginView,View.OnClickListener {
    /**
     * CLASSNAME holds the fully qualified class name of the destination activity, and REQUESTCODE
     * holds its request code. finishAct reads both keys to relaunch that destination after login.
     */
    public static final String CLASSNAME = "ToActivityClassName";
    public static final String REQUESTCODE = "requestCode";
    private TextView login_title, login_des;
    private ImageView back;
    private Group login_wx;
    private EditText accountsEdt, verificationCodeEdt;
    private TextView login_securitycodebtn;
    private View layout_weixinlogin;
    private String isOutLogin;
    /**
     * Read from the "KEY" extra. -1 means none was given; any other value is passed to
     * HomePageActivity.startActivity by finishAct.
     */
    private int KEY = -1;
    private VerificationCodeTimer time;
    private ShareHelper mSocialHelper;
    private String wxAccessToken;
    private String wxExpireDate;
    private String unionId;
    /**
     * True while in bind-phone mode after WeChat authorization. In that mode the code button
     * bypasses the image popup, and back returns to login mode instead of closing.
     */
    private boolean isBind = false;
    /**
     * Set when WeChat login is tapped. A later permission result with request code 3 clears it
     * once and skips the code login.
     */
    private boolean isWXLogin = false;
    private String phoneNum;
    private EditText mVerificationCodeEdit;
    private SimpleDraweeView mVerificationCodeImg;
    private TextView mVerificationCodeTip;
    private CNPopup mCustomPopup;
    /**
     * Kept after checkCode so that an image refresh or a failed check can request a new image for
     * the same phone.
     */
    private GetImgCodeReq req;
    /**
     * Shared across instances. Whichever instance's initViews runs first sets isOpen, and any
     * later instance that sees isOpen or isOpenYDL set finishes at once.
     */
    public static volatile boolean isOpen;
    public static volatile boolean isOpenYDL;
    private CheckBox cbx;
    /**
     * True only in the instance that set isOpen. An instance that finished early in initViews
     * therefore leaves the flag alone in onDestroy.
     */
    private boolean ownsOpenFlag;


    /**
     * Takes the last activity in the application's list, logs out with it, then either finishes it
     * and restarts the home page at index 0 (when isStartHomePageActivity is true), or tells the
     * home page to react to the logout.
     */
    public static void startActByNet() {
        DataRefresher.refresh();
        BaseActivity topActivity = (BaseActivity) CNApplication.getInstance().getActivityList().getLast();
        AppUtils.logout(topActivity);
        if (topActivity != null) {
            if (topActivity.isStartHomePageActivity()) {
                topActivity.finish();
                HomePageActivity.startActivity(topActivity, 0);
            } else {
                if (topActivity instanceof HomePageActivity) {
                    ((HomePageActivity) topActivity).onLogout();
                }
            }
        }
    }

    public static void startAct(ArgumentFragment fragent) {
        startAct(fragent, true);
    }

    /**
     * With loginRequired set, a true return from checkAuthorize means login will start only
     * through the callback. Otherwise startLogin runs directly on the fragment's hosting activity.
     */
    public static void startAct(ArgumentFragment fragent, boolean loginRequired) {
        if (fragent != null) {
            if (loginRequired && checkAuthorize(fragent.self, null, () -> startLogin(fragent.self))) return;
            startLogin(fragent.self);
        }
    }

    public static void startAct(BaseActivity baseActivity) {
        startAct(baseActivity, true);
    }

    /**
     * Same flow as the fragment overload, applied directly to an activity.
     */
    public static void startAct(BaseActivity baseActivity, boolean loginRequired) {
        if (baseActivity != null) {
            if (loginRequired && checkAuthorize(baseActivity, null, () -> startLogin(baseActivity))) return;
            startLogin(baseActivity);
        }
    }

    private static void startLogin(BaseActivity baseActivity) {
        // 121 is also the result code that finishAct sets when there is neither a stored
        // destination nor a KEY.
        baseActivity.startActivityForResult(new Intent(baseActivity, LogInActivity.class), 121);
        in(baseActivity);
    }

    public static void startAct(BaseActivity baseActivity, Intent intent) {
        startAct(baseActivity, intent, 0);
    }

    /**
     * When logged in, the intent is launched unchanged, and startActivityForResult is used only
     * for a nonzero requestCode. When logged out, the intent is redirected to this activity.
     */
    public static void startAct(BaseActivity baseActivity, Intent intent, int requestCode) {
        if (baseActivity != null) {
            if (!AppUtils.isLoggedIn()) {   // 跳转到登陆界面，保存要跳转到的目的地Activity的类名、requestCode码以及intent
                if (checkAuthorize(baseActivity, intent, () -> startLoginByComponent(baseActivity, intent, requestCode))) return;
                startLoginByComponent(baseActivity, intent, requestCode);
            } else {
                if (requestCode == 0) {
                    baseActivity.startActivity(intent);
                } else {
                    baseActivity.startActivityForResult(intent, requestCode);
                }
                baseActivity.in();
            }
        }
    }

    public static boolean checkAuthorize(BaseActivity activity, Intent launchIntent, Callback callback) {
        return new OneClickLoginHelper(activity, launchIntent).startAuthorize(callback);
    }

    private static void startLoginByComponent(BaseActivity baseActivity, Intent intent, int requestCode) {
        ComponentName comp = new ComponentName(baseActivity, LogInActivity.class);
        // The intent must name an explicit component. Its class name is saved under CLASSNAME
        // before the component is replaced, so finishAct can later point the same intent, with its
        // other extras, back at the destination.
        intent.putExtra(CLASSNAME, intent.getComponent().getClassName());
        intent.setComponent(comp);
        if (requestCode == 0) {
            baseActivity.startActivity(intent);
        } else {
            // Stored only when nonzero. finishAct reads a missing value as -1 and then uses plain
            // startActivity.
            intent.putExtra(REQUESTCODE, requestCode);
            baseActivity.startActivityForResult(intent, requestCode);
        }
        in(baseActivity);
    }

    public static void in(BaseActivity self) {
        if (self == null) return;
        // Plays top_out as the enter animation with no exit animation; out() mirrors this with
        // top_in as the exit animation.
        self.overridePendingTransition(R.anim.top_out, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /** 初始化 View */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // A duplicate instance finishes here without setting ownsOpenFlag or building any views.
        if (isOpen || isOpenYDL) {
            finish();
            return;
        }
        isOpen = true;
        ownsOpenFlag = true;
        cbx = findViewById(R.id.cbx);
        // Enlarges the checkbox's touch area so the agreement box is easier to tap.
        setExpandClick(cbx);
        findViewById(R.id.back).setOnClickListener(this);
        if (getIntent() != null) {
            isOutLogin = getIntent().getStringExtra("isOutLogin");
            KEY = getIntent().getIntExtra("KEY", -1);
        }
        login_title = findViewById(R.id.login_title);
        login_des = findViewById(R.id.login_des);
        back = findViewById(R.id.back);
        isBind = false;
        login_wx = findViewById(R.id.login_wx);
        accountsEdt = findViewById(R.id.login_phone);

        login_securitycodebtn = findViewById(R.id.login_securitycodebtn);
        login_securitycodebtn.setOnClickListener(this);
        verificationCodeEdt = findViewById(R.id.login_securitycode);

        layout_weixinlogin = findViewById(R.id.login_wximg);
        layout_weixinlogin.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);

        mSocialHelper = ShareUtil.INSTANCE.socialHelper;
        mSocialHelper.getConfig().setAutoLogin(true);
        //协议和隐私弹框
        TextView tv_hint = findViewById(R.id.login_hint);
        // Returning true consumes long presses on the hint so they do nothing.
        tv_hint.setOnLongClickListener(view1 -> true);
        // The two agreement names become clickable spans that open H5 pages for protocol types 7
        // and 6. Each span covers the whole string and is drawn in a link colour without
        // underline.
        SpannableString userPromise = new SpannableString("《星河软件许可及服务协议》");
        SpannableString sgBlank = new SpannableString(", ");
        SpannableString policy = new SpannableString("《星河隐私权政策》");

        userPromise.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openWebView(self, UrlConfig.buildH5Url("protocol?type=7"), "星河软件许可及服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(self.getColorRes(R.color.c2c7bfc));
            }
        }, 0, userPromise.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openWebView(self, UrlConfig.buildH5Url("protocol?type=6"), "星河隐私权政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(self.getColorRes(R.color.c2c7bfc));
            }
        }, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_hint.setText("已阅读并同意");
        tv_hint.append(userPromise);
        tv_hint.append(sgBlank);
        tv_hint.append(policy);
        // Without LinkMovementMethod the ClickableSpan onClick handlers would never fire.
        tv_hint.setMovementMethod(LinkMovementMethod.getInstance());

        // Wires the image-code flow: an image response opens the popup, a passing check starts the
        // countdown, check result data shows a tip or a toast, and the message code "13048" closes
        // the popup.
        getViewModel(LoginViewModels.GetImgCodeViewModel.class).getResult().observe(this, res -> handleImgCodeResponse(res));

        getViewModel(LoginViewModels.CheckImgCodeViewModel.class).getResult().observe(this, res -> processCheckImgCodeRes(res));

        getViewModel(LoginViewModels.CheckImgCodeViewModel.class).getResultData().observe(this, res -> processCheckImgCodeBaseResT(res));

        getViewModel(LoginViewModels.GetImgCodeViewModel.class).getMessageData().observe(this, res -> dismissPopupOnCode(res));

    }

    /**
     * The post defers work until the parent has laid out, because getLeft and the other bounds
     * read 0 before layout. Each side grows by 30dp; for example, at 3x density a checkbox with
     * left 100px gets a touch rect starting at 10px. The parent holds a single TouchDelegate.
     */
    private void setExpandClick(CheckBox cbx) {
        ViewParent parent = cbx.getParent();
        int dp = DensityUtil.dp2px(30.0F);//定义([参照物]上下左右需要增加的尺寸)
        if (parent != null && parent instanceof View) {
            ((View) parent).post(() -> {
                Rect r = new Rect();
                r.left = cbx.getLeft() - dp;
                r.top = cbx.getTop() - dp;
                r.right = cbx.getRight() + dp;
                r.bottom = cbx.getBottom() + dp;
                //增加点击区域
                ((View) parent).setTouchDelegate(new TouchDelegate(r, cbx));
            });
        }
    }

    private void dismissPopupOnCode(String res) {
        if (TextUtils.equals(res, "13048")) {
            if (mCustomPopup != null) {
                mCustomPopup.dismiss();
                mCustomPopup = null;
            }
        }
    }

    private void processCheckImgCodeBaseResT(BaseResT res) {
        if (res != null) {
            // Result code "13047" shows the description inline under the image, and any other code
            // hides the tip and shows a toast. mVerificationCodeTip is assigned in showPopup, so
            // this relies on the popup having been built.
            if (TextUtils.equals(res.getResultCode(), "13047")) {
                mVerificationCodeTip.setVisibility(View.VISIBLE);
                mVerificationCodeTip.setText(String.format("%s", res.getResultDesc()));
            } else {
                mVerificationCodeTip.setVisibility(View.GONE);
                AppUtils.showToast(CNApplication.getInstance(), res.getResultDesc());
            }
        }
    }

    /**
     * A non-null result means the answer passed, so the popup closes and the resend countdown
     * starts. A null result fetches a fresh image for the saved request, or does nothing if no
     * request has been saved.
     */
    private void processCheckImgCodeRes(CheckImgCodeRes res) {
        if (res != null) {
            if (mCustomPopup != null) {
                mCustomPopup.dismiss();
                mCustomPopup = null;
            }
            triggerVerificationCodeTime();

        } else {
            if (req == null) return;
            getViewModel(LoginViewModels.GetImgCodeViewModel.class).requestPostWithClass("v6_1/personalCenter/sms/getImgCode", req, GetImgCodeRes.class);
        }
    }

    /**
     * showPopup does nothing while a popup exists, so a refreshed image only replaces the picture
     * in the open popup.
     */
    private void handleImgCodeResponse(GetImgCodeRes res) {
        if (res != null) {
            showPopup();
            processGetImgCode(res);
        }
    }

    private void processGetImgCode(GetImgCodeRes res) {
        // An empty image string falls back to the failure icon with 7dp vertical padding, while a
        // real image clears that padding first.
        if (res != null && !TextUtils.isEmpty(res.getImg())) {
            mVerificationCodeImg.setPadding(0, 0, 0, 0);
            FrescoImageLoader.showGif(mVerificationCodeImg, res.getImg());
        } else {
            mVerificationCodeImg.setPadding(0, DensityUtil.dp2px(7), 0, DensityUtil.dp2px(7));
            mVerificationCodeImg.setImageResource(R.mipmap.icon_code_failure);
        }
    }

    /**
     * The View parameter is unused; it is there so the method fits as a click-listener method
     * reference.
     */
    private void refreshImgCode(View view) {
        getViewModel(LoginViewModels.GetImgCodeViewModel.class).requestPostWithClass("v6_1/personalCenter/sms/getImgCode", req, GetImgCodeRes.class);
    }

    /**
     * Bind mode shows a back arrow and hides the WeChat group and description. Login mode shows a
     * close icon and restores them.
     */
    private void switchState() {
        if (isBind) {
            back.setImageResource(R.mipmap.icon_title_back);
            login_wx.setVisibility(View.GONE);
            login_des.setVisibility(View.GONE);
            login_title.setText("请绑定手机号");
        } else {
            back.setImageResource(R.mipmap.icon_title_close);
            login_wx.setVisibility(View.VISIBLE);
            login_des.setVisibility(View.VISIBLE);
            login_title.setText("登录");
        }
    }

    /** 监听点击 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // In bind mode, back only leaves bind mode and keeps the screen open.
                if (isFinish()) return;
                onBackPressed();
                MobclickAgent.onEvent(self, "login_close");
                break;
            case R.id.login_securitycodebtn://验证码
                MobclickAgent.onEvent(self, "login_code");
                // In bind mode the presenter validates the phone and sends the code directly, with
                // no image popup.
                if (isBind) {
                    presenter.sendCodeIfPhoneValid(accountsEdt.getText().toString());
                } else {
                    checkCode(accountsEdt.getText().toString());
                }
                break;
            case R.id.login_btn://立即登录
                MobclickAgent.onEvent(self, "login_on");
                String phone = accountsEdt.getText().toString();
                String securityCode = verificationCodeEdt.getText().toString();
                // Checks run in order: phone format, non-empty code, then the agreement box, and
                // each failure toasts and stops. The WeChat fields stay null unless toWxBind ran,
                // which is what ties a login to a bind.
                if (!AppUtils.isMobileNo(phone)) {
                    AppUtils.showToast(this, "请输入正确的手机号");
                    return;
                }

                if (TextUtils.isEmpty(securityCode)) {
                    AppUtils.showToast(this, "请输入正确的验证码");
                    return;
                }
                if (cbx != null && !cbx.isChecked()) {
                    AppUtils.showToast(self, "请阅读并同意协议后确定登录");
                    return;
                }

                presenter.loginWithVerifyCode(accountsEdt.getText().toString(), verificationCodeEdt.getText().toString(), wxAccessToken
                        , wxExpireDate, unionId);

                break;
            case R.id.login_wximg://微信登录
                // Set before authorization starts, so the permission callback can tell this path
                // apart from a code login.
                isWXLogin = true;
                if (mSocialHelper != null) {
                    mSocialHelper.authorize(this, new WxAuthListener() {
                        @Override
                        public void onError(String msg) {
                            AppUtils.showToast(CNApplication.getInstance(), msg);
                        }

                        @Override
                        public void onSuccess(String openid) {
                            if (presenter != null) {
                                presenter.wxLogin(openid);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed only when it leaves bind mode.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFinish()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true and switches the screen back to login mode when in bind mode; otherwise returns
     * false and changes nothing.
     */
    private boolean isFinish() {
        if (isBind) {
            isBind = false;
            switchState();
            return true;
        }
        return false;
    }

    /** 创建 LoginPresenter 对象 */
    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    /** finish页面 */
    @Override
    public void finishAct() {
        // Routes after login. For example, startAct(activity, detailIntent, 5) while logged out
        // stores the detail class name and 5, so this relaunches the same intent for result 5. The
        // two extras are removed first so the destination does not receive them.
        DataRefresher.refresh();
        if (getIntent().getExtras() != null && getIntent().getExtras().getString(CLASSNAME) != null) {
            String mNextActivity = getIntent().getExtras().getString(CLASSNAME);
            int requestCode = getIntent().getExtras().getInt(REQUESTCODE, -1);
            getIntent().removeExtra(CLASSNAME);
            getIntent().removeExtra(REQUESTCODE);
            // Skipped when the stored name is this class, which prevents relaunching login itself.
            if (mNextActivity != null && !mNextActivity.equals(getClass().getName())) {
                try {
                    ComponentName comp = new ComponentName(this, Class.forName(mNextActivity));
                    if (requestCode != -1) {
                        // Launching for result makes this activity the receiver; returning here
                        // keeps it alive until onActivityResult forwards the result and closes it.
                        startActivityForResult(getIntent().setComponent(comp), requestCode);
                        in();
                        return;
                    }
                    startActivity(getIntent().setComponent(comp));
                    in();
                } catch (ClassNotFoundException e) {
                    // On an unknown class name the stack trace is printed, and control falls
                    // through to onBackPressed.
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.isEmpty(isOutLogin)) {
            if (KEY != -1) {
                HomePageActivity.startActivity(this, KEY);
            } else {
                setResult(121);
            }
        } else {
            if (isOutLogin.equals("isOutLogin")) {
                HomePageActivity.startActivity(this, 4);
            } else {
                if (KEY != -1) {
                    HomePageActivity.startActivity(this, KEY);
                }
            }
        }
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the destination's result code and data to the original caller, then closes.
        setResult(resultCode, data);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isOpen is cleared after the activity is told to go back, letting the next launch
        // through.
        isOpen = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops ticks from touching the button after the activity is
        // destroyed.
        if (time != null) time.cancel();
        if (ownsOpenFlag) isOpen = false;
    }

    /** 绑定手机号 */
    @Override
    public void toWxBind(String wxAccessToken, String wxExpireDate, String unionId) {
        // The credentials are kept for loginWithVerifyCode, so the phone entered in bind mode is
        // linked to this WeChat account.
        this.wxAccessToken = wxAccessToken;
        this.wxExpireDate = wxExpireDate;
        this.unionId = unionId;
        isBind = true;
        switchState();
    }

    /**
     * 退出动画
     */
    @Override
    public void out() {
        overridePendingTransition(0, R.anim.top_in);
    }

    private void showPopup() {
        // Only one popup exists at a time; callers set mCustomPopup to null after dismissing so
        // the next response builds a fresh one.
        if (mCustomPopup != null) return;

        mCustomPopup = new CNPopup(self);

        View inflate = AppUtils.inflateView(self, R.layout.dialog_verification_code);
        mVerificationCodeEdit = inflate.findViewById(R.id.verification_code_edit);
        // Opens a numeric keyboard, and the failure icon acts as a placeholder until
        // processGetImgCode loads the image.
        mVerificationCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        mVerificationCodeImg = inflate.findViewById(R.id.verification_code_img);
        mVerificationCodeTip = inflate.findViewById(R.id.verification_code_tip);
        mVerificationCodeImg.setPadding(0, DensityUtil.dp2px(7), 0, DensityUtil.dp2px(7));
        mVerificationCodeImg.setImageResource(R.mipmap.icon_code_failure);
        mVerificationCodeImg.setOnClickListener(this::refreshImgCode);//刷新验证码

        mCustomPopup.bindData(inflate, R.string.dialog_checkcode_title, "取消", "提交", this::onPopupButtonClick);
        // Back presses and outside touches cannot close the popup, so it closes only through its
        // buttons or the code paths that null mCustomPopup.
        new XPopup.Builder(self).hasShadowBg(true).hasStatusBar(true).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(mCustomPopup).show();
    }

    private void onPopupButtonClick(View view) {//弹框按钮处理
        switch (view.getId()) {
            // The first button cancels. The second submits the typed answer with the phone saved
            // by checkCode and turns off the loading indicator.
            case R.id.cn_btn1:
                if (mCustomPopup != null) {
                    mCustomPopup.dismiss();
                    mCustomPopup = null;
                }
                break;
            case R.id.cn_btn2:
                String code = mVerificationCodeEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    AppUtils.showToast(CNApplication.getInstance(), "请输入正确答案");
                    return;
                }

                CheckImgCodeReq checkImgCodeReq = new CheckImgCodeReq();
                checkImgCodeReq.setPhone(phoneNum);
                checkImgCodeReq.setResult(code);
                getViewModel(LoginViewModels.CheckImgCodeViewModel.class).setShowLoading(false).requestPostWithClass("v6_1/personalCenter/sms/checkImgCode", checkImgCodeReq, CheckImgCodeRes.class);

                break;
        }
    }

    /**
     * After validating the phone, any open popup is closed so the response builds a new one. The
     * phone and request are saved for the later check and for refreshes.
     */
    private void checkCode(String phoneNum) {//验证手机号码
        if (!AppUtils.isMobileNo(phoneNum)) {
            AppUtils.showToast(self, "请输入正确的手机号");
            return;
        }
        if (mCustomPopup != null) {
            mCustomPopup.dismiss();
            mCustomPopup = null;
        }
        this.phoneNum = phoneNum;
        req = new GetImgCodeReq();
        req.setPhone(phoneNum);
        //请求网络获取验证码
        getViewModel(LoginViewModels.GetImgCodeViewModel.class).requestPostWithClass("v6_1/personalCenter/sms/getImgCode", req, GetImgCodeRes.class);
    }

    @Override
    public void triggerVerificationCodeTime() {
        // Cancelling the old timer first keeps two timers from updating the button at once. The
        // countdown runs 30 seconds in 1-second ticks.
        if (time != null) time.cancel();
        time = new VerificationCodeTimer(30 * 1000, 1000);
        time.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, a pending WeChat flag is cleared and nothing else happens.
        // Otherwise, a grant runs presenter.login with the current fields, and a denial shows a
        // toast.
        if (3 == requestCode) {
            if (isWXLogin) {
                isWXLogin = false;
            } else {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.login(accountsEdt.getText().toString(), verificationCodeEdt.getText().toString(),
                            wxAccessToken, wxExpireDate, unionId);
                } else {
                    AppUtils.showToast(self, "请在设置权限管理中对该应用授予访问电话状态权限");
                }
            }
        }
    }

    /**
     * 获取验证码倒计时
     */
    public class VerificationCodeTimer extends CountDownTimer {

        /**
         * Inner class, so it updates the outer activity's code button directly.
         */
        public VerificationCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时长, 计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's text, colour and clickability once time runs out.
            if (login_securitycodebtn != null) {
                login_securitycodebtn.setText("获取验证码");
                login_securitycodebtn.setClickable(true);
                login_securitycodebtn.setTextColor(getResources().getColor(R.color.cfd7e2d));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds come from integer division; for example, 29,400 ms left shows 29. The
            // button stays grey and unclickable until onFinish.
            if (login_securitycodebtn != null) {
                login_securitycodebtn.setTextColor(getResources().getColor(R.color.c999999));
                login_securitycodebtn.setClickable(false);
                login_securitycodebtn.setText("(" + millisUntilFinished / 1000 + "S)" + "后重新发送");
            }
        }
    }



}
