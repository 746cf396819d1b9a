/*
 * Shows the one-click phone-number login page of the verification SDK and turns its result into a
 * login request. startAuthorizeWithListener checks the static flags on LogInActivity so that no
 * second login screen opens. It then sets isOpenYDL, prepares the activity, installs one of two UI
 * configs chosen at construction and calls loginAuth. The SDK answers through onLoginTokenResult,
 * which posts the token through the activity's LoginViewModel, and through a page event listener.
 * isOpenYDL is shared with LogInActivity and is cleared on failure, on page events and on the
 * other-number link, so a later call can open the page again.
 */
package app.login;

import android.content.Intent;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback2.Callback;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.login.req.loginReq;
import com.calvator.car.business.user.login.res.LoginDataRes;

import display.DensityUtil;

import app.util.UrlConfig;
import app.util.TaskExecutor;
import app.util.DeviceUtils;
import app.util.AppUtils;
import app.util.LogUtils;

import viewmodel.LoginViewModels.LoginViewModel;

/**
 * Each instance serves one activity, and the SDK callbacks reach it through lambdas that capture
 * that activity and the callbacks.
 */
public class OneClickLoginHelper {

    /**
     * Handed to activity.setNextIntent before the page opens; the helper reads it nowhere else.
     */
    private Intent intent;
    /**
     * False selects buildDefaultUiConfig and true selects buildAlternateUiConfig; it is fixed once
     * the object is constructed.
     */
    private boolean useAlternateLayout = false;
    /**
     * Supplies the view model, the loading indicator and colours, and is the context for the SDK
     * page and the hint toast.
     */
    private BaseActivity activity;

    /**
     * Same as the three-argument form with the default dialog layout.
     */
    public OneClickLoginHelper(BaseActivity activity, Intent intent) {
        init(activity, intent, false);
    }

    /**
     * Passing true for useAlternateLayout selects the full-width page built by
     * buildAlternateUiConfig.
     */
    public OneClickLoginHelper(BaseActivity activity, Intent intent, boolean useAlternateLayout) {
        init(activity, intent, useAlternateLayout);
    }

    /**
     * Shared by both constructors so that each field is assigned in one place.
     */
    private void init(BaseActivity activity, Intent intent, boolean useAlternateLayout) {
        this.activity = activity;
        this.intent = intent;
        this.useAlternateLayout = useAlternateLayout;
    }

    /**
     * With code 6000 it builds a loginReq from the device identifier, operating system "1", a
     * channel value read from application meta-data, the local IP and the token, and posts it to
     * the verify login path expecting LoginDataRes. Any other code clears isOpenYDL so the page
     * can be opened again. The loading indicator is hidden on every path, on success before the
     * request has answered.
     */
    private void onLoginTokenResult(Callback callback, int code, String message, String operator) {
        // on code 6000 the message carries the login token, so it is not logged
        LogUtils.logInfo("---login---[ loginToken " + code + "]message=" + (6000 == code ? "***" : message) + ", operator=" + operator);
        if (6000 == code) {
            loginReq loginReq = new loginReq();
            loginReq.setMachineCode(DeviceUtils.getDeviceIdentifier(activity));
            loginReq.setOperatingSystem("1");
            loginReq.setMarketSource(AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"));
            loginReq.setIpAddress(AppUtils.getLocalIpAddress());
            loginReq.setLoginToken(message);
            activity.getViewModel(LoginViewModel.class).requestPost("/v6_4/personalCenter/verify/login", loginReq, LoginDataRes.class);
        } else {
            LogInActivity.isOpenYDL = false;
            // Code 6002 only clears the flag; for every other failure code the callback and the
            // page dismissal run together as one task on the TaskExecutor.
            if (code != 6002) {
                TaskExecutor.getInstance().executeTask(() -> {
                    // A null callback is skipped, but the page is still dismissed.
                    if (callback != null) {
                        callback.onCallback();
                    }
                    JVerificationInterface.dismissLoginAuthActivity();
                });
            }
        }
        activity.hideLoadding();
    }

    public boolean startAuthorize(Callback callback) {
        return startAuthorizeWithListener(callback, null);
    }

    /**
     * Returns true both when a login screen is already open, doing nothing, and once loginAuth has
     * been called. It returns false only when the SDK has not finished initializing, and then
     * nothing is shown and no flag changes. callback serves the token result; callback2 goes to
     * the UI config for the other-number link and also runs on page event code 1.
     */
    public boolean startAuthorizeWithListener(Callback callback, Callback callback2) {
        // Either flag set means a login screen is already showing, so no second page is stacked on
        // it.
        if (LogInActivity.isOpenYDL || LogInActivity.isOpen) {
            return true;
        }

        if (JVerificationInterface.isInitSuccess()) {
            LogUtils.logInfo("---------------result = startAuthorize");
            // Set before any setup so that a repeated call during setup returns at the guard
            // above.
            LogInActivity.isOpenYDL = true;
            // Intent, view model binding and loading indicator are all set up before loginAuth,
            // and onLoginTokenResult later calls getViewModel on this same activity.
            activity.setNextIntent(intent);
            activity.initBindLoginViewModel();
            activity.showLoadding();
            JVerifyUIConfig config;
            if (useAlternateLayout) {
                config = buildAlternateUiConfig(activity, callback2);
            } else {
                config = buildDefaultUiConfig(activity, callback2);
            }
            // The same config object is passed for both arguments.
            JVerificationInterface.setCustomUIWithConfig(config, config);

            // On every page event the listener clears isOpenYDL and hides the loading indicator;
            // it runs callback2 only for event code 1.
            JVerificationInterface.loginAuth(activity, false, (code, message, operator) -> onLoginTokenResult(callback, code, message, operator), new AuthPageEventListener() {
                @Override
                public void onEvent(int code, String message) {
                    LogInActivity.isOpenYDL = false;
                    activity.hideLoadding();
                    if (callback2 != null && code == 1) {
                        callback2.onCallback();
                    }
                    LogUtils.logInfo("-----------[onEvent]. [" + code + "]message=" + message);
                }
            });
            LogUtils.logInfo("---------------result3 = " + 0);
            return true;
        } else {
            // The log text reports that initialization did not succeed.
            LogUtils.logInfo("---------------result = 初始化没成功");
        }
        return false;
    }

    /**
     * Builds a centred dialog page. The custom title, close icon and other-number link are sized
     * in px through dp2px, while the SDK sizes and offsets are given as plain numbers. The
     * callback runs only from the other-number link.
     */
    private static JVerifyUIConfig buildDefaultUiConfig(BaseActivity activity, Callback callback) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        final TextView tvTitle = new TextView(CNApplication.getInstance());
        tvTitle.setText("蓝鲸登录");
        tvTitle.getPaint().setFakeBoldText(true);//加粗
        tvTitle.setTextColor(activity.getColorRes(R.color.c222222));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams layoutParamsForTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsForTitle.addRule(RelativeLayout.CENTER_IN_PARENT);//居中
        layoutParamsForTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForTitle.setMargins(0, DensityUtil.dp2px(17.5f), 0, 0);
        tvTitle.setLayoutParams(layoutParamsForTitle);

        final ImageView ivClose = new ImageView(CNApplication.getInstance());
        ivClose.setImageResource(R.mipmap.icon_title_close1);
        // The icon is 30 by 30 dp, pinned top-right with a 10 dp top margin and a 13 dp right
        // margin.
        RelativeLayout.LayoutParams layoutParamsForClose = new RelativeLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        layoutParamsForClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsForClose.setMargins(0, DensityUtil.dp2px(10), DensityUtil.dp2px(13), 0);
        ivClose.setLayoutParams(layoutParamsForClose);

        final TextView tvOtherLogin = new TextView(CNApplication.getInstance());
        tvOtherLogin.setText("其他手机号登录");
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvOtherLogin.setTextColor(activity.getColorRes(R.color.cff5400));
        RelativeLayout.LayoutParams layoutParamsForTvOtherLogin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsForTvOtherLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForTvOtherLogin.addRule(RelativeLayout.CENTER_IN_PARENT);//居中
        // The link sits 243.5 dp down; the SDK button below has offset 184 and height 45.
        layoutParamsForTvOtherLogin.setMargins(0, DensityUtil.dp2px(243.5f), 0, 0);
        tvOtherLogin.setLayoutParams(layoutParamsForTvOtherLogin);

        // The dialog width is the screen width in dp scaled by 281/375, and the button and privacy
        // text are 60 narrower. For a 360 dp screen: 360*281 = 101160, and dividing by 375 gives
        // 269 after integer division, so the dialog is 269 and the button 209. On a 375 dp screen
        // they are 281 and 221. Multiplying first means the value is truncated only once. The
        // privacy checkbox starts unchecked, and the hint toast is built once here against
        // activity.
        uiConfigBuilder
                .setAuthBGImgPath("arc_bg15_ffffff")//背景
                //title
                .setNavReturnImgPath("umcsdk_return_bg")//导航栏返回按钮图片路径
                .setLogoWidth(60)//logo宽度
                .setLogoHeight(60)//logo高度
                .setLogoHidden(false)//logo是否隐藏
                .setLogoOffsetY(70)//logo的y偏移量
                .setLogoImgPath("icon_login_logo")//logo图片路径
                //license
                .setNumberColor(0xFF333333)//号码字体颜色
                .setNumberTextBold(true)//号码加粗
                .setNumberSize(18)//号码字体大小设置
                .setNumberFieldOffsetBottomY(210)
                //登录按钮:
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(16)
                .setLogBtnImgPath("arc_bg22dot5_ff712c")//登录按钮背景
                .setLogBtnWidth(DensityUtil.pxToDp(DensityUtil.getScreenWidth()) * 281 / 375 - 60)//登录按钮宽度
                .setLogBtnHeight(45)//登录按钮高度
                .setLogBtnOffsetY(184)
                //用户服务协议
                .setCheckedImgPath("icon_check_yes")//CheckBox图片资源
                .setUncheckedImgPath("icon_check_no")
                .setPrivacyCheckboxSize(15)//CheckBox的大小
                .setPrivacyState(false)//设置隐私条款CheckBox的初始状态

                .setPrivacyText("已阅读并同意", "及", "，", "\n")
                .setAppPrivacyOne("《蓝鲸软件许可及服务协议》", UrlConfig.buildH5Url("protocol?type=7"))
                .setAppPrivacyTwo("《蓝鲸隐私权政策》", UrlConfig.buildH5Url("protocol?type=6"))
                .setPrivacyTextCenterGravity(false)//多行对齐方式时居中还是居左。
                .setPrivacyTextSize(10)//隐私条款字体大小
                .setPrivacyOffsetX(20)

                .setAppPrivacyColor(0xFF999999, 0xFF2C7BFC)//设置隐私条款协议字体颜色
                .setPrivacyTextWidth((DensityUtil.pxToDp(DensityUtil.getScreenWidth()) * 281 / 375 - 60))
                .setPrivacyTopOffsetY(276)//用户服务协议的topYoffset
                .setPrivacyCheckboxHidden(false)//CheckBoxssss是否隐藏

                .setPrivacyWithBookTitleMark(true)//是否显示书名号
                .setPrivacyTextCenterGravity(false)
                .enableHintToast(true, Toast.makeText(activity, "请阅读并同意协议后确定登录", Toast.LENGTH_SHORT))
                //slogan:
                .setSloganTextColor(0xFF999999)//slogan颜色
                .setSloganBottomOffsetY(24)//slogan 的底部的y偏移量
                .setSloganTextSize(10)//slogan字体大小设置

                .setNavTransparent(false)
                .setPrivacyStatusBarHidden(false)

                .setDialogTheme((DensityUtil.pxToDp(DensityUtil.getScreenWidth()) * 281 / 375), 378, 0, 0, false)
                .addCustomView(tvOtherLogin, false, (context, view1) -> {
                    // The tap clears isOpenYDL, and the SDK page is dismissed at once. The
                    // callback and LogInActivity.startAct run 200 ms later through the tapped
                    // view's postDelayed. If view1 is null neither of them runs; only the flag is
                    // reset and the page dismissed.
                    LogInActivity.isOpenYDL = false;
                    if (view1 != null) {
                        view1.postDelayed(() -> {
                            if (callback != null) {
                                callback.onCallback();
                            }
                            LogInActivity.startAct(activity, false);
                        }, 200);
                    }
                    JVerificationInterface.dismissLoginAuthActivity();// 关闭授权页面
                })
                .addCustomView(tvTitle, false, null)
                .addCustomView(ivClose, true, null);
        return uiConfigBuilder.build();
    }

    /**
     * Builds a full-width page. Its dialog height and most vertical offsets scale with the screen
     * width in px against a 375-wide design and are then converted with pxToDp. Its other-number
     * handling matches the default layout.
     */
    public static JVerifyUIConfig buildAlternateUiConfig(BaseActivity activity, Callback callback) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        final ImageView ivClose = new ImageView(CNApplication.getInstance());
        ivClose.setImageResource(R.mipmap.icon_title_close1);
        RelativeLayout.LayoutParams layoutParamsForClose = new RelativeLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        layoutParamsForClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The top margin is 55 dp here, against 10 dp in the default layout.
        layoutParamsForClose.setMargins(0, DensityUtil.dp2px(55), DensityUtil.dp2px(13), 0);
        ivClose.setLayoutParams(layoutParamsForClose);

        final TextView tvOtherLogin = new TextView(CNApplication.getInstance());
        tvOtherLogin.setText("其他手机号登录");
        tvOtherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvOtherLogin.setTextColor(activity.getColorRes(R.color.cff5400));
        RelativeLayout.LayoutParams layoutParamsForTvOtherLogin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsForTvOtherLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsForTvOtherLogin.addRule(RelativeLayout.CENTER_IN_PARENT);//居中
        // This margin stays in px, as setMargins takes px, and scales with the screen width: on a
        // 1080 px screen it is 223*1080/375 = 642 px.
        layoutParamsForTvOtherLogin.setMargins(0, 223 * DensityUtil.getScreenWidth() / 375, 0, 0);
        tvOtherLogin.setLayoutParams(layoutParamsForTvOtherLogin);

        // Each offset is k*widthPx/375 before pxToDp. On a 1080 px screen that gives 334 px for
        // the number field (k=116), 469 for the button (163), 806 for privacy (280) and 950 for
        // the slogan (330). The dialog is the full screen width in dp. Its height before
        // conversion is 365*width/375 plus the status bar height, e.g. 1051 px plus the status
        // bar. The button is the screen width in dp less 48.
        uiConfigBuilder
                .setAuthBGImgPath("arc_bg10_ffffff_bytop")
                .setNavReturnImgPath("umcsdk_return_bg")//导航栏返回按钮图片路径
                .setLogoWidth(91)//logo宽度
                .setLogoHeight(91)//logo高度
                .setLogoHidden(false)//logo是否隐藏
                .setLogoOffsetY(0)//logo的y偏移量
                .setLogoImgPath("icon_logor")//logo图片路径


                //license
                .setNumberColor(0xFF333333)//号码字体颜色
                .setNumberTextBold(true)//号码加粗
                .setNumberSize(27)//号码字体大小设置
                .setNumFieldOffsetY(DensityUtil.pxToDp(116 * DensityUtil.getScreenWidth() / 375))
                //登录按钮:
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnTextSize(16)
                .setLogBtnTextBold(true)
                .setLogBtnImgPath("arc_bg22dot5_ff712c")//登录按钮背景
                .setLogBtnWidth(DensityUtil.pxToDp(DensityUtil.getScreenWidth()) - 48)//登录按钮宽度
                .setLogBtnHeight(45)//登录按钮高度
                .setLogBtnOffsetY(DensityUtil.pxToDp(163 * DensityUtil.getScreenWidth() / 375))//RelativeLayout - logbtn - y=0
                //用户服务协议
                .setCheckedImgPath("icon_check_yes")//CheckBox图片资源
                .setUncheckedImgPath("icon_check_no")
                .setPrivacyCheckboxSize(15)//CheckBox的大小
                .setPrivacyCheckboxHidden(false)//CheckBoxssss是否隐藏
                .setPrivacyCheckboxInCenter(false)//是否垂直居中
                .setPrivacyState(false)//设置隐私条款CheckBox的初始状态
                .setPrivacyText("已阅读并同意", "及", "，", "\n")
                .setAppPrivacyOne("《蓝鲸软件许可及服务协议》", UrlConfig.buildH5Url("protocol?type=7"))
                .setAppPrivacyTwo("《蓝鲸隐私权政策》", UrlConfig.buildH5Url("protocol?type=6"))
                .setPrivacyTextCenterGravity(false)//多行对齐方式时居中还是居左。
                .setPrivacyWithBookTitleMark(true)//是否显示书名号
                .setPrivacyTextSize(10)//隐私条款字体大小
                .setPrivacyOffsetX(20)
                .setAppPrivacyColor(0xFF999999, 0xFF2C7BFC)//设置隐私条款协议字体颜色
                .setPrivacyTopOffsetY(DensityUtil.pxToDp(280 * DensityUtil.getScreenWidth() / 375))

                .enableHintToast(true, Toast.makeText(activity, "请阅读并同意协议后确定登录", Toast.LENGTH_SHORT))
                //slogan:
                .setSloganTextColor(0xFF999999)//slogan颜色
                .setSloganOffsetY(DensityUtil.pxToDp(330 * DensityUtil.getScreenWidth() / 375))//RelativeLayout - y=0
                .setSloganTextSize(10)//slogan字体大小设置

                .setNavTransparent(false)
                .setPrivacyStatusBarHidden(false)
                .setDialogTheme(DensityUtil.pxToDp(DensityUtil.getScreenWidth()),
                        DensityUtil.pxToDp((365 * DensityUtil.getScreenWidth() / 375 + DensityUtil.getStatusBarHeight(activity))),
                        0, 0, true)
                .addCustomView(tvOtherLogin, false, (context, view1) -> {
                    // As in the default layout: flag cleared and page dismissed at once, with the
                    // callback and LogInActivity.startAct 200 ms later only when view1 is
                    // non-null.
                    LogInActivity.isOpenYDL = false;
                    if (view1 != null) {
                        view1.postDelayed(() -> {
                            if (callback != null) {
                                callback.onCallback();
                            }
                            LogInActivity.startAct(activity, false);
                        }, 200);
                    }
                    JVerificationInterface.dismissLoginAuthActivity();// 关闭授权页面
                })
                .addCustomView(ivClose, true, null);
        return uiConfigBuilder.build();
    }

}
