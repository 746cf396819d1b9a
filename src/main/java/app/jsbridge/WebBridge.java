/*
 * Receives requests from scripts running in a hosted web view, parses their JSON payloads, and
 * performs native actions. These include opening screens, WeChat login, sharing, dialing,
 * clipboard copy, status-bar styling and navigation. Numeric action codes arrive through
 * callNative and go to handleNativeCall; string page types arrive through callNativeAsync and go
 * to handleAction, and both are queued on TaskExecutor. Replies go back through callJs, which
 * posts a call to a named JavaScript function with a JSON string argument. Many actions save the
 * caller's callback name in a field and answer later, when the host forwards onActivityResult,
 * onResume or onShow. destroy drops the views, listeners and activity, so later replies reach no
 * page.
 */
package app.jsbridge;

import app.config.AppStateViewModel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.ChannelNavigator;

import media.ShareMedia;

import app.callback2.ResultCallback2;

import app.callback2.ConfirmDialogListener;

import social.ShareHelper;

import com.czb.X5WebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvator.car.CNApplication;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseH5TPassValue;
import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.car.MyLoveCarActivity;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.SeleteBrandCodeActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.NavigationActivity;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.common.entity.h5.ActivityH5PassValueData;
import com.calvator.car.business.common.entity.h5.ContentH5PassValueData;
import com.calvator.car.business.common.entity.h5.EXH5LocationData;
import com.calvator.car.business.common.entity.h5.EXH5LocationPassValue;
import com.calvator.car.business.common.entity.h5.EXH5LoginBlockData;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.business.common.entity.h5.EXH5PassValueData;
import com.calvator.car.business.common.entity.h5.EXH5TPassValue;
import com.calvator.car.business.common.entity.h5.H5BackInfo;
import com.calvator.car.business.common.entity.h5.H5ChannelBean;
import com.calvator.car.business.common.entity.h5.H5PassValue;
import com.calvator.car.business.common.entity.h5.H5ShareValueData;
import com.calvator.car.business.common.entity.h5.H5SourceActivityInfo;
import com.calvator.car.business.common.entity.h5.H5TitleInfo;
import com.calvator.car.business.common.entity.h5.ShareInfo;
import com.calvator.car.business.common.entity.req.ExpeditedServiceReq;
import com.calvator.car.business.common.view.CountDownView;
import com.calvator.car.business.expedite.ExpeditedServiceActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.maintenance.activity.MaintenanceActivity;
import com.calvator.car.business.maintenance.activity.SelectStoreActivity;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.news.NewsActivity;
import com.calvator.car.business.oilcard.PelleNexActivity;
import com.calvator.car.business.oilcard.res.OilCardListData;
import com.calvator.car.business.order.OrdersActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceActivity;
import com.calvator.car.business.fenvomex.RoadsideAssistanceSeleteAddressActivity;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.CarWashMapActivity;
import com.calvator.car.business.store.PreferentialCarWashActivity;
import com.calvator.car.business.store.RefundSuccessfulActivity;
import com.calvator.car.business.store.res.StoreMapBean;
import com.calvator.car.business.transfer.TransferActivity;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.sdk.share.ShareUtil;
import com.calvator.car.ui.webview.ScrollWebView;
import com.calvator.car.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import contract.BgImageLoader;

import sharecallback.ShareListener;

import app.presenter.SharePresenter;

import app.dialog.InsufficientPointsDialog;

import sharefactory.ShareMessageFactory;
import sharefactory.ShareParamFactory;

import startup.StartupInitializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.util.TaskExecutor;
import app.util.DialogHelper;
import app.util.PrefsUtil;
import app.util.ConfirmDialog;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.UrlUtils;
import app.util.DecimalUtils;
import app.util.AppHelper;
import app.util.LogUtils;

import notification.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one host activity and to exactly one of the two web view types, chosen
 * by the constructor used; the other view field stays null, and callJs tries scrollWebView before
 * x5WebView.
 */
public class WebBridge {
    /**
     * Page type tags placed in unsolicited replies; PAGE_TYPE_3 marks the default value sent by
     * sendDefaultValue and PAGE_TYPE_2 marks the back data sent by onShow.
     */
    public static final String PAGE_TYPE_1 = "1";
    public static final String PAGE_TYPE_2 = "2";
    public static final String PAGE_TYPE_3 = "3";
    public static final String PAGE_TYPE_4 = "4";
    public static final String PAGE_TYPE_5 = "5";
    /**
     * Name of the page's shared JavaScript function, used for messages that answer no saved
     * callback: the default value, the stored back data and a login change detected in onResume.
     */
    public static final String VALUE_COMMON_CALLBACK = "getValueCommon";
    //添加车辆
    private static final String LOCAL_TYPE_1 = "1";
    //微信登录
    private static final String LOCAL_TYPE_4 = "4";
    //打开微信
    private static final String LOCAL_TYPE_5 = "5";

    //回传定位信息
    private static final String LOCAL_TYPE_10 = "10";

    //退款成功
    private static final String LOCAL_TYPE_11 = "11";

    /**
     * Stores the activity code passed by the page in AppStateViewModel's poi name, or clears it
     * when the payload has no data; ACTION_CODE_16 reads the value back for the page.
     */
    private static final String LOCAL_TYPE_21 = "21";

    //退出登录
    private static final String LOCAL_TYPE_6 = "6";


    /**
     * Action codes compared with the integer parsed from the type string in handleNativeCall; this
     * numbering is separate from the LOCAL_TYPE strings handled by handleAction, so code 4 and
     * type "4" lead to different actions.
     */
    private static final int ACTION_CODE_1 = 1; //选择地址
    private static final int ACTION_CODE_2 = 2; //定位
    private static final int ACTION_CODE_3 = 3; //拨打客服电话
    private static final int ACTION_CODE_4 = 4; //登录
    private static final int ACTION_CODE_5 = 5; //打开渠道链接
    private static final int ACTION_CODE_6 = 6; //跳转
    private static final int ACTION_CODE_7 = 7; //保存文字信息到剪切板
    private static final int ACTION_CODE_8 = 8;
    private static final int ACTION_CODE_9 = 9; //h5页面分享
    private static final int ACTION_CODE_10 = 10; //h5页面状态栏颜色控制
    private static final int ACTION_CODE_11 = 11; //h5打开通知权限
    private static final int ACTION_CODE_12 = 12; //h5 返回数据回传
    private static final int ACTION_CODE_14 = 14; //h5 返回
    private static final int ACTION_CODE_15 = 15; //打开导航
    private static final int ACTION_CODE_16 = 16; //自定义h5 状态回传
    private static final int ACTION_CODE_17 = 17; //获取渠道信息
    private static final int ACTION_CODE_18 = 18; //获取渠道码拼接
    /**
     * Pending JavaScript callback names. Each is saved when a screen is started and cleared once
     * its reply is sent: countDownCallback, violationCallback and brandCallback from onResume,
     * addCarCallback, storeCallback and cityCallback from onActivityResult.
     */
    private String countDownCallback;
    private String addCarCallback;
    private String violationCallback;
    private String brandCallback;
    private String storeCallback;
    private String cityCallback;
    /**
     * Set by the constructor and nulled by destroy; most paths dereference it without a check, so
     * calls must arrive before destroy.
     */
    private BaseActivity activity;
    private X5WebView x5WebView;
    private ScrollWebView scrollWebView;

    /**
     * Shared by every share path. On success it answers the callback saved by ACTION_CODE_9 with
     * {"data":{"shareSuccess":"1"}} and shows a success toast; on error it shows the platform
     * string as a toast.
     */
    private ShareListener shareResultListener = new ShareListener() {
        @Override
        public void onError(String platform) {
            AppUtils.showToast(CNApplication.getInstance(), platform);
        }

        @Override
        public void onSuccess(int code) {
            // With no saved callback name, nothing is sent to the page, but the success toast
            // below is still shown.
            if (!TextUtils.isEmpty(shareCallbackName)) {

                JSONObject jsonStr = new JSONObject();
                JSONObject entry = new JSONObject();
                try {
                    entry.put("shareSuccess", "1");
                    jsonStr.put("data", entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs(scrollWebView, x5WebView, shareCallbackName, jsonStr.toString());
            }
            AppUtils.showToast(CNApplication.getInstance(), "分享成功");
        }
    };
    /**
     * Last action code parsed by handleNativeCall. It stays set after the call and is echoed as
     * the page type in the 109 result and the brand reply in onResume, so any later native call
     * changes what those replies carry.
     */
    private int pageType;
    /**
     * Callback saved by ACTION_CODE_4 when the user still has to log in; onResume answers it once
     * and clears it.
     */
    private String loginCallback;
    /**
     * Last location given through setLocationData, returned to the page for LOCAL_TYPE_10.
     */
    private EXH5LocationData locationData;
    /**
     * Created lazily by registerWxApp and reused until destroy nulls it.
     */
    private IWXAPI wxApi;
    /**
     * Presenter for the background-image share path, created on first use in shareH5Value.
     */
    private SharePresenter imageLoader;
    private BgImageLoader.LoadListener imageLoadListener;
    private ShareHelper shareHelper;
    /**
     * Set by ACTION_CODE_12 together with backData; onShow sends the data once and resets this
     * flag.
     */
    private boolean backInform = false;
    private Object backData;
    /**
     * Holds the callback for the car-list path 7 of handleJump when check is "1"; it is answered
     * and cleared when request code 109 comes back.
     */
    private String shareCallback;
    /**
     * Tri-state: null when the last ACTION_CODE_10 carried no status bar value, otherwise the
     * inverse of the page's light flag.
     */
    private Boolean isDarkMode = null;
    /**
     * Set by ACTION_CODE_4 when the page asks for loginBlock "1"; onResume then backs out of the
     * page if login did not succeed.
     */
    private boolean loginBlocked = false;

    /**
     * Snapshot of the stored user code, compared in onResume to detect a user change while
     * loginState is 2.
     */
    private String localUserCode = null;
    /**
     * Receives the channel code from ACTION_CODE_18; nothing is forwarded while it is null.
     */
    private ResultCallback2<String> channelListener;
    /**
     * Stays -1 until setLoginState is called; only the value 2 changes behavior, in onResume.
     */
    private int loginState = -1;

    /**
     * Callback saved by ACTION_CODE_9 and answered by shareResultListener on each successful
     * share; it is not cleared after use.
     */
    private String shareCallbackName;

    /**
     * Binds the bridge to a ScrollWebView; x5WebView stays null.
     */
    public WebBridge(BaseActivity activity, ScrollWebView webView) {
        this.scrollWebView = webView;
        this.activity = activity;
    }

    /**
     * Binds the bridge to an X5WebView; scrollWebView stays null, and callJsCommon, which uses
     * only scrollWebView, cannot reach this view.
     */
    public WebBridge(BaseActivity activity, X5WebView x5WebView) {
        this.x5WebView = x5WebView;
        this.activity = activity;
    }

    /**
     * Dispatches the string page types sent through callNativeAsync. data is the page's raw JSON
     * and callbackName the function to answer where a reply is sent; types without a case fall
     * through the switch and do nothing.
     */
    private void handleAction(String pageType, String data, String callbackName) {
        // Records whether an AddCarActivity screen was started, so addCarCallback is saved only
        // when a result can come back for it.
        boolean pass = true;
        switch (pageType) {
            case LOCAL_TYPE_1:
                // A failed parse skips the whole block and leaves any earlier addCarCallback
                // unchanged.
                EXH5PassValue svalue = AppUtils.fromJson2(data, EXH5PassValue.class);
                if (svalue != null) {
                    // Request code 108 starts adding a new car and 100 edits the car passed in;
                    // onActivityResult sets isAdd in its reply from exactly these codes.
                    if (svalue.getData().isAdd()) {
                        Bundle add_bundle = new Bundle();
                        add_bundle.putString("checkRule", svalue.getData().getAddCarType());
                        activity.startActivity(AddCarActivity.class, add_bundle, 108);
                    } else if (svalue.getData().getCarInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bundle", svalue.getData().getCarInfo());
                        bundle.putString("isDelete", "isDelete");
                        bundle.putString("checkRule", svalue.getData().getAddCarType());
                        activity.startActivity(AddCarActivity.class, bundle, 100);
                    } else {
                        pass = false;
                    }
                    // A payload that neither adds nor carries car info clears the callback, so a
                    // stale name is not answered later.
                    if (pass) {
                        this.addCarCallback = callbackName;
                    } else {
                        this.addCarCallback = null;
                    }
                }

                break;
            // Observes the view model's login result before sending the auth request, and installs
            // a static WXEntryActivity callback that forwards the returned code to loginByWxCode;
            // the page is answered with page type 4 only when the result is true.
            case LOCAL_TYPE_4: {
                registerWxApp();
                if (!this.wxApi.isWXAppInstalled()) {
                    AppUtils.showToast(CNApplication.getInstance(), "您手机尚未安装微信，请安装后再登录");
                    return;
                }
                activity.getViewModel(ShareMedia.class).getLoginResult().observe(activity, result -> onLoginResult(callbackName, result));
                WXEntryActivity.wxLoginCallBack = (code) -> onWxLoginCode(code);
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fresh random UUID is attached as the state of each auth request.
                req.state = UUID.randomUUID().toString();
                this.wxApi.sendReq(req);
                break;
            }

            // Answers the page with page type 5 before opening the WeChat app, so the reply is
            // posted even though the app then leaves the foreground.
            case LOCAL_TYPE_5: {
                registerWxApp();
                if (!this.wxApi.isWXAppInstalled()) {
                    AppUtils.showToast(CNApplication.getInstance(), "您手机尚未安装微信，请安装后再登录");
                    return;
                }
                EXH5LocationPassValue value = new EXH5LocationPassValue();
                value.setPageType("5");
                callJs(scrollWebView, x5WebView, callbackName, AppUtils.toJsonString(value));
                this.wxApi.openWXApp();
                break;
            }
            // Logs out through AppUtils; nothing is sent back to the page.
            case LOCAL_TYPE_6: {
                if (this.activity != null) {
                    AppUtils.logout(this.activity);
                }
                break;
            }
            // Replies with page type 10 and the location last given to setLocationData; without
            // one, the value's data is left as constructed.
            case LOCAL_TYPE_10:
                EXH5LocationPassValue value = new EXH5LocationPassValue();
                value.setPageType("10");
                if (this.locationData != null) {
                    value.setData(this.locationData);
                }
                callJs(scrollWebView, x5WebView, callbackName, AppUtils.toJsonString(value));
                break;
            // Opens the refund screen, passing true as the last argument when the amount compares
            // equal to "0", then steps back once in whichever web view can go back.
            case LOCAL_TYPE_11:
                EXH5PassValue expayValue = AppUtils.fromJson2(data, EXH5PassValue.class);
                if (expayValue != null) {
                    RefundSuccessfulActivity.startAct(activity,
                            expayValue.getData().getOrderNo(),
                            expayValue.getData().getOrderType(),
                            DecimalUtils.compare(expayValue.getData().getAmount(), "0") == 0);
                }
                // Each view is checked separately, but only one of them is non-null for a given
                // bridge.
                if (scrollWebView != null && scrollWebView.canGoBack()) {
                    scrollWebView.goBack();
                }
                if (x5WebView != null && x5WebView.canGoBack()) {
                    x5WebView.goBack();
                }
                break;
            case LOCAL_TYPE_21:

                // The type token keeps the generic H5SourceActivityInfo type so the data field is
                // parsed into that class rather than a map.
                BaseH5TPassValue<H5SourceActivityInfo> infoBaseH5TPassValue = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<H5SourceActivityInfo>>() {
                }.getType());
                if (infoBaseH5TPassValue != null && infoBaseH5TPassValue.getData() != null) {
                    AppStateViewModel.getInstance().setPoiName(infoBaseH5TPassValue.getData().getActivityCode());
                } else {
                    // A payload without data clears the shared value, so ACTION_CODE_16 then
                    // replies with a null activity code.
                    AppStateViewModel.getInstance().setPoiName(null);
                }
                break;
        }
    }

    /**
     * Target of the cover-image load in shareH5Value. It copies the loaded bitmap as mutable and
     * shares it as a path share with title, path and description; the loading indicator is hidden
     * on every exit path.
     */
    private void shareWebPageBitmap(boolean flag, ShareInfo shareInfo, Bitmap bitmap) {
        if (AppUtils.isActivityFinished(activity) || bitmap == null) {
            hideLoading();
            return;
        }
        // Bitmap.copy returns null when the copy cannot be made; that case is reported to the user
        // as a network toast below.
        Bitmap share = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        if (share == null) {
            AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            return;
        }
        if (shareHelper != null) {
            shareHelper.share(activity, ShareParamFactory.createPathShare(flag, shareInfo.getTitle(),
                    shareInfo.getPath(), share,
                    shareInfo.getH5Descr()), shareResultListener);
        }
    }

    /**
     * Target of the image load in shareH5Value; it shares the copied bitmap as an image, and the
     * network toast also appears when shareHelper is null.
     */
    private void shareImage(boolean flag, Bitmap bitmap) {
        if (AppUtils.isActivityFinished(activity) || bitmap == null) {
            hideLoading();
            return;
        }
        Bitmap share = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        if (share != null && shareHelper != null) {
            shareHelper.share(activity, ShareParamFactory.createImageShare(flag, share), shareResultListener);
            return;
        }
        AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
    }

    /**
     * Target of the thumbnail load in shareH5Value; the copied bitmap becomes the thumbnail of a
     * web share with the page URL, title and description.
     */
    private void shareLinkWithThumb(boolean flag, ShareInfo shareInfo, Bitmap bitmap) {
        if (AppUtils.isActivityFinished(activity) || bitmap == null) {
            hideLoading();
            return;
        }
        Bitmap share = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        if (share == null) {
            AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
            return;
        }
        if (shareHelper != null) {
            shareHelper.share(activity, ShareParamFactory.createWebShare(flag, share,
                    shareInfo.getH5Url(),
                    null
                    , shareInfo.getH5Title(),
                    shareInfo.getH5Descr()), shareResultListener);
        }
    }

    /**
     * Used for share types 3 and 4. With isLink false it sends a link message carrying the
     * thumbnail URL; with true it sends an image message whose image list holds only that
     * thumbnail URL. Both pass the app name from resources.
     */
    private void shareSocial(ShareInfo shareInfo, boolean isLink) {
        if (shareHelper == null) {
            // Falls back to the shared helper from ShareUtil the first time a share runs.
            shareHelper = ShareUtil.INSTANCE.socialHelper;
        }

        if (!isLink) {
            shareHelper.shareMessage(activity, ShareMessageFactory.createLinkMessage(shareInfo.getH5Title(), shareInfo.getH5Url(),
                    shareInfo.getH5ThumUrl(), shareInfo.getH5Descr(), activity.getResources().getString(com.calvator.car.R.string.app_name)), shareResultListener);
        } else {
            ArrayList<String> images = new ArrayList<>();
            images.add(shareInfo.getH5ThumUrl());
            shareHelper.shareMessage(activity, ShareMessageFactory.createImageMessage(shareInfo.getH5Title(), shareInfo.getH5Url(), images,
                    shareInfo.getH5Descr(), activity.getResources().getString(com.calvator.car.R.string.app_name)), shareResultListener);
        }
    }

    /**
     * Creates and registers the WeChat API once; later calls reuse wxApi until destroy nulls it.
     */
    private void registerWxApp() {
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(activity, null);
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID");

        }
    }

    /**
     * Parses path from the page data as an integer; a missing or non-numeric path returns before
     * any CountDownView state changes. Each path opens a screen and most record its class name in
     * the static CountDownView.targetActivityNames. When timeoutData is present, callbackName is
     * saved as countDownCallback and answered in onResume with whether the count-down was shown.
     */
    private void handleJump(BaseActivity activity, String callbackName, String data) {
        H5PassValue<ActivityH5PassValueData> valueData = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<ActivityH5PassValueData>>() {
        }.getType());
        if (valueData != null && valueData.getData() != null) {
            ActivityH5PassValueData value = valueData.getData();
            int path = -99;
            try {
                path = Integer.parseInt(value.getPath());
            } catch (Exception ignore) {
                return;
            }
            // Reset first, so a path that sets no target, such as 8, 14 or -3, leaves the name
            // empty.
            CountDownView.targetActivityNames = "";

            // The pending timeout data and key are static and shared across bridges; they are only
            // written here when timeoutData is present, never cleared.
            if (value.getTimeoutData() != null) {
                countDownCallback = callbackName;
                CountDownView.pendingTimeoutData = value.getTimeoutData();
                CountDownView.pendingKey = callbackName;
            }

            switch (path) {
                //优惠洗车
                case 1:
                    CountDownView.targetActivityNames = PreferentialCarWashActivity.class.getName();
                    PreferentialCarWashActivity.startActivity(activity, null);
                    break;
                //加油
                case 2:
                    CountDownView.targetActivityNames = PelleNexActivity.class.getName();
                    // Parses the whole payload again with the oil-card type so those fields reach
                    // PelleNexActivity; null is passed when that parse yields no data.
                    H5PassValue<OilCardListData.LocalOilCardListData> valueData1 = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<OilCardListData.LocalOilCardListData>>() {
                    }.getType());
                    PelleNexActivity.startActivity(activity, valueData1 != null && valueData1.getData() != null ? valueData1.getData() : null);
                    break;
                //道路救援
                case 3:
                    CountDownView.targetActivityNames = RoadsideAssistanceActivity.class.getName();
                    RoadsideAssistanceActivity.startActivity(activity, valueData.getData().getTabToInteger());
                    break;
                //任务中心
                case 4:
                    CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("requestUrl", "task-center?");
                    Intent intent = new Intent(activity, ExpeditedServiceActivity.class);
                    intent.putExtras(bundle);
                    // Path 4 hands the target intent to LogInActivity.startAct, while path 5 below
                    // starts its intent directly.
                    LogInActivity.startAct(activity, intent);
                    break;
                //邀请好友
                case 5:
                    CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("requestUrl", "invite-friend?");
                    Intent intent2 = new Intent(activity, ExpeditedServiceActivity.class);
                    intent2.putExtras(bundle2);
                    activity.startActivity(intent2);
                    break;
                //我的爱车
                case 6:
                    CountDownView.targetActivityNames = MyLoveCarActivity.class.getName();
                    Intent intent1 = new Intent(activity, MyLoveCarActivity.class);
                    LogInActivity.startAct(activity, intent1);
                    break;
                //爱车列表
                case 7:
                    CountDownView.targetActivityNames = MyLoveCarListActivity.class.getName();
                    // Runs only when checkLogin passes. With check "1" the callback is saved and
                    // the list opens in "webView" mode; its selected car is answered in
                    // onActivityResult under request code 109.
                    if (AppUtils.checkLogin(activity)) {
                        if (TextUtils.equals(value.getCheck(), "1")) {
                            this.shareCallback = callbackName;
                            MyLoveCarListActivity.startAct(activity, "webView");
                        } else {
                            this.shareCallback = null;
                            MyLoveCarListActivity.startAct(activity, null);
                        }

                    }
                    break;
                //退出登录
                case 8:
                    // Path 8 clears login data and returns to the home screen, passing 4 to it; no
                    // count-down target is set.
                    AppUtils.clearLoginData();
                    HomePageActivity.startActivity(activity, 4);
                    break;
                //订单
                case 9:
                    CountDownView.targetActivityNames = OrdersActivity.class.getName();
                    MobclickAgent.onEvent(activity, "mine_order_evaluate");
                    Intent orderIntent = new Intent(activity, OrdersActivity.class);
                    Bundle intentBundle = new Bundle();
                    intentBundle.putString("intent", value.getOrderType());
                    orderIntent.putExtras(intentBundle);
                    LogInActivity.startAct(activity, orderIntent);
                    break;
                //车辆过户
                case 10:
                    CountDownView.targetActivityNames = TransferActivity.class.getName();
                    TransferActivity.startActivity(activity);
                    break;
                //车辆检验检测
                case 11:
                    CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                    Map<String, String> map = new HashMap<>();
                    map.put("requestUrl", "annual-survey?");
                    // Path 11 passes the request URL through a map to BaseActivity.startActivity
                    // rather than through an intent bundle.
                    activity.startActivity(ExpeditedServiceActivity.class, map);
                    break;
                //洗车门店详情
                case 12: {
                    CountDownView.targetActivityNames = CarWashDetailsActivity.class.getName();
                    String city = AppHelper.getCity();
                    String maintainCode = valueData.getData().getShopCode();
                    // The city comes from AppHelper and the shop code from the page; the other
                    // arguments are null or false.
                    CarWashDetailsActivity.startAct(activity, city, maintainCode, null, null, null, false, null);
                }
                break;
                // Path -1 loads the URL in this same web view, preferring scrollWebView; the
                // count-down target and readyCountDown are set only when timeout data is present.
                case -1: {

                    if (value.getTimeoutData() != null) {
                        CountDownView.targetActivityNames = WebViewActivity.class.getName();
                        activity.setReadyCountDown(true);
                    }
                    if (scrollWebView != null) {

                        this.scrollWebView.loadUrl(UrlUtils.formatUrl(value.getUrl()));
                    } else if (x5WebView != null) {
                        this.x5WebView.loadUrl(UrlUtils.formatUrl(value.getUrl()));
                    }
                    break;
                }
                // Path -2 opens the URL in a new web view screen, while -3 hands it to
                // AppUtils.openUrl without a count-down target.
                case -2: {
                    CountDownView.targetActivityNames = WebViewActivity.class.getName();
                    AppUtils.openWebView(activity, value.getUrl(), null);
                    break;
                }
                case -3: {
                    AppUtils.openUrl(value.getUrl(), activity);
                    break;
                }
                case 13: {
                    CountDownView.targetActivityNames = NewsActivity.class.getName();
                    NewsActivity.startActivity(activity);
                    break;
                }
                case 14: {
                    HomePageActivity.startActivity(activity, 0);
                    break;
                }
                case 15: {
                    CountDownView.targetActivityNames = MaintenanceActivity.class.getName();
                    MaintenanceActivity.startAct(activity, null, valueData.getData().getEngineOilCode(), "");
                    break;
                }
                // The violation callback is saved only with a non-empty task id; onResume then
                // answers it from QueryTrafficViolationsActivity.mMissionCompleted.
                case 16: {
                    if (!TextUtils.isEmpty(value.getTaskId())) {
                        this.violationCallback = callbackName;
                    }
                    CountDownView.targetActivityNames = QueryTrafficViolationsActivity.class.getName();
                    QueryTrafficViolationsActivity.startActivity(activity, value.getActivityType(), value.getTaskId(), value.getTaskType(), value.getCarInfo());
                    break;
                }
                case 17: {
                    // Answered in onResume with only the last parsed pageType; this path is
                    // reached through ACTION_CODE_6, so that value is 6 unless another native call
                    // ran in between.
                    this.brandCallback = callbackName;
                    CountDownView.targetActivityNames = SeleteBrandCodeActivity.class.getName();
                    SeleteBrandCodeActivity.startAct(activity, "addlocalcar");
                    break;
                }
                case 18: {
                    // Answered in onActivityResult under request code 111 with the chosen store.
                    this.storeCallback = callbackName;
                    //跳转到门店选择列表
                    SelectStoreActivity.startActivity(activity, value.getShopCode(), value.getCarType());
                    break;
                }
                case 19: {
                    // The city reply is sent from onActivityResult under request code 110.
                    this.cityCallback = callbackName;
                    //打开城市列表
                    SeleteCityActivity.startAct(activity, value.isNeedRecord());
                    break;
                }
                case 20: {
                    //打开洗车地点
                    CarWashMapActivity.startActivity(activity, new StoreMapBean(value.getLatitude(), value.getLongitude(), value.getAddress(), value.getShopName()));
                    break;
                }
                default:
                    break;
            }

            // Clears the target when no timeout data is pending. Because pendingTimeoutData is
            // static and never cleared here, timeout data from an earlier jump keeps the new
            // target set.
            if (CountDownView.pendingTimeoutData == null) {
                CountDownView.targetActivityNames = "";
            }
        }
    }

    /**
     * Answers the login callback with page type 4 only on a true result; false or null sends
     * nothing.
     */
    private void onLoginResult(String callbackName, Boolean b) {
        if (b != null && b) {
            EXH5LocationPassValue value = new EXH5LocationPassValue();
            value.setPageType("4");
            callJs(scrollWebView, x5WebView, callbackName, AppUtils.toJsonString(value));
        }
    }

    /**
     * Clears the static callback after forwarding, so one WeChat login attempt forwards at most
     * one code.
     */
    private void onWxLoginCode(String code) {
        activity.getViewModel(ShareMedia.class).loginByWxCode(code);
        WXEntryActivity.wxLoginCallBack = null;
    }

    /**
     * Confirm action of the notification dialog in ACTION_CODE_11; it runs StartupInitializer with
     * the activity and dismisses the shared dialog.
     */
    private void requestNotificationPermission() {
        StartupInitializer.start(activity);
        DialogHelper.getInstance().dismiss();
    }

    /**
     * Parses type into the pageType field first; a non-numeric type returns silently and leaves
     * pageType unchanged. Codes without a case, such as 8 or 13, do nothing, and callback2 is used
     * only by ACTION_CODE_10.
     */
    private void handleNativeCall(String type, String callBackName, String data, ResultCallback2 callback2) {
        try {
            pageType = Integer.parseInt(type);
        } catch (Exception e) {
            return;
        }

        switch (pageType) {
            //选择定位地址
            case ACTION_CODE_1: {
                // Request code 110 brings the result to onActivityResult, which sends city and
                // cityCode to cityCallback rather than to this call's callback name.
                Intent seleteAddressIntent = new Intent(activity, RoadsideAssistanceSeleteAddressActivity.class);
                activity.startActivityForResult(seleteAddressIntent, 110);

                break;
            }
            //点击获取定位地址
            case ACTION_CODE_2:
                // The reply echoes type as the page type and fills city, the "lat" and "log"
                // preference values and the located city.
                EXH5LocationPassValue value = new EXH5LocationPassValue();
                value.setPageType(type);
                value.getData().setCityName(AppHelper.getCity());
                value.getData().setLatitude(PrefsUtil.getString("lat"));
                value.getData().setLongitude(PrefsUtil.getString("log"));
                value.getData().setLocationCityName(AppHelper.getLocationCity());
                callJs(scrollWebView, x5WebView, callBackName, AppUtils.toJsonString(value));
                break;
            //拨打客服电话
            case ACTION_CODE_3:
                // Without CALL_PHONE permission this only requests it with code 3 and shows a
                // toast; the page must call again after the user grants it.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
                    AppUtils.showToast(activity, "请在设置权限管理中对该应用授予拨打电话权限");
                } else {
                    H5PassValue<EXH5PassValueData> valueData = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<EXH5PassValueData>>() {
                    }.getType());
                    final String phoneNo = valueData.getData().getPhoneNo();
                    ConfirmDialog dialog = new ConfirmDialog(104, "拨打客服电话", phoneNo, "拨打");
                    dialog.setListener(new ConfirmDialogListener() {
                        @Override
                        public void onConfirmClicked(int requestCode) {
                            // The permission is checked again at click time, because it may be
                            // revoked while the dialog is open.
                            if (requestCode == 104) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onConCancelClicked(int requestCode) {

                        }
                    });
                    dialog.show(activity);
                }
                break;
            //登录
            case ACTION_CODE_4: {
                // Saves the callback first and marks loginBlocked when loginBlock is "1"; any
                // other value leaves an earlier true flag in place. A logged-in user is answered
                // at once and both fields are reset; otherwise the login screen opens and onResume
                // answers or backs out.
                Type loginBlocked = new TypeToken<H5PassValue<EXH5LoginBlockData>>() {
                }.getType();

                this.loginCallback = callBackName;
                H5PassValue<EXH5LoginBlockData> loginblock = AppUtils.fromJsonWithType(data, loginBlocked);
                if (loginblock != null && loginblock.getData() != null && loginblock.getData() instanceof EXH5LoginBlockData) {
                    if (TextUtils.equals("1", loginblock.getData().getLoginBlock())) {
                        this.loginBlocked = true;
                    }
                }
                if (AppUtils.isLoggedIn()) {
                    this.loginCallback = null;
                    this.loginBlocked = false;
                    EXH5TPassValue<ExpeditedServiceReq> mineValue = new EXH5TPassValue();
                    mineValue.setPageType(type);
                    mineValue.setData(new ExpeditedServiceReq());
                    callJs(scrollWebView, x5WebView, callBackName, AppUtils.toJsonString(mineValue));
                } else {
                    LogInActivity.startAct(activity);
                }
                break;
            }
            //打开渠道链接
            case ACTION_CODE_5: {
                // Logs the raw payload, then opens the channel with the page's channel code and
                // link, using the app name from resources.
                LogUtils.logInfo("--------------data = " + data);
                H5PassValue<EXH5PassValueData> weValue = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<EXH5PassValueData>>() {
                }.getType());
                openChannel(activity,
                        weValue.getData().getChannel(),
                        activity.getResources().getString(com.calvator.car.R.string.app_name),
                        weValue.getData().getLinkAddress());
            }

            break;
            //跳转
            case ACTION_CODE_6:
                handleJump(activity, callBackName, data);
                break;
            // Copies the page's content to the clipboard only when the payload parses with data.
            case ACTION_CODE_7: {
                H5PassValue<ContentH5PassValueData> value2 = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<ContentH5PassValueData>>() {
                }.getType());
                if (value2 != null && value2.getData() != null) {
                    String content = value2.getData().getContent();
                    AppUtils.copyToClipboard(activity, content);
                }
            }

            break;
            // Saves the callback for shareResultListener, then parses data twice: as ShareInfo to
            // choose the share type, and as H5ShareValueData, whose page is set from ShareInfo's
            // path. Types 1 and 2 go to shareH5Value with isLink false and true, 3 and 4 to
            // shareSocial; other types share nothing.
            case ACTION_CODE_9: {
                this.shareCallbackName = callBackName;
                BaseH5TPassValue<ShareInfo> share = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<ShareInfo>>() {
                }.getType());
                if (share != null && share.getData() != null) {
                    H5PassValue<H5ShareValueData> valueData = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<H5ShareValueData>>() {
                    }.getType());
                    H5ShareValueData shareValue;
                    if (valueData != null) {
                        shareValue = valueData.getData();
                        String page = share.getData().getPath();
                        shareValue.setPage(page);
                        valueData.setData(shareValue);
                    } else {
                        return;
                    }
                    ShareInfo shareInfo = share.getData();
                    switch (shareInfo.getShareType()) {
                        case 1:
                            shareH5Value(valueData.getData(), shareInfo, false);
                            break;
                        case 2:
                            shareH5Value(valueData.getData(), shareInfo, true);
                            break;
                        case 3:
                            shareSocial(shareInfo, false);
                            break;
                        case 4:
                            shareSocial(shareInfo, true);
                            break;
                    }
                }
            }
            break;
            //染色
            case ACTION_CODE_10: {
                BaseH5TPassValue<H5TitleInfo> param = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<H5TitleInfo>>() {
                }.getType());
                isDarkMode = null;
                if (param != null && param.getData() != null && !TextUtils.isEmpty(param.getData().getStatus_bar())) {
                    isDarkMode = !param.getData().isStatusbarLight();
                    LogUtils.logInfo("-----------------isDarkByEs =  4 " + isDarkMode);
                    activity.setStatusBarTransparency(isDarkMode);
                }
                LogUtils.logInfo("-----------------isDarkByEs =  3 " + isDarkMode);
                if (callback2 != null) {
                    callback2.getOneT(param);
                }
                break;
            }
            //h5 打开通知权限
            case ACTION_CODE_11: {
                // The dialog appears only while notifications are off; nothing is sent back to the
                // page.
                boolean enabled = NotificationUtils.isNotificationEnabled(activity);

                if (!enabled) {
                    new InsufficientPointsDialog().show(activity, com.calvator.car.R.mipmap.icon_logo, "开启通知",
                            "重要提醒，优惠信息早知道", "立即开启", this::requestNotificationPermission);
                }
                break;
            }
            //h5 返回数据回传
            case ACTION_CODE_12: {
                // When data is present, stores it as a plain object and sets backInform only when
                // inform is "1"; onShow sends it once. A payload without data leaves the earlier
                // values.
                BaseH5TPassValue<H5BackInfo> backInfo = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<H5BackInfo>>() {
                }.getType());
                if (backInfo != null && backInfo.getData() != null) {
                    BaseH5TPassValue<Object> backData = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<Object>>() {
                    }.getType());
                    this.backData = backData.getData();
                    if (TextUtils.equals("1", backInfo.getData().getInform())) {
                        backInform = true;
                    } else {
                        backInform = false;
                    }
                }
            }
            break;

            // Delegates to the activity's back handling, which also covers the case where the page
            // cannot go back itself.
            case ACTION_CODE_14:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            // Navigation starts only when address, longitude and latitude are all non-empty;
            // otherwise an error toast appears. This case has no break, so control always
            // continues into ACTION_CODE_16 and the page also gets the activity code.
            case ACTION_CODE_15: {
                //导航
                H5PassValue<StoreMapBean> storeMapBeanH5PassValue = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<StoreMapBean>>() {
                }.getType());
                StoreMapBean endPoint = storeMapBeanH5PassValue == null ? null : storeMapBeanH5PassValue.getData();
                if (endPoint != null && !TextUtils.isEmpty(endPoint.getAddress()) && !TextUtils.isEmpty(endPoint.getLongitude()) && !TextUtils.isEmpty(endPoint.getLatitude())) {
                    Intent intent = new Intent(activity, NavigationActivity.class);
                    intent.putExtra("endlon", endPoint.getLongitude());
                    intent.putExtra("endlat", endPoint.getLatitude());
                    intent.putExtra("endName", endPoint.getAddress());
                    activity.startActivity(intent);
                } else {
                    AppUtils.showToast(activity, "所选门店信息有误");
                }
            }
            //导航处理后继续回传来源活动信息
            case ACTION_CODE_16: {
                // Replies with page type 16 and the activity code stored by LOCAL_TYPE_21, reached
                // directly or after ACTION_CODE_15.
                EXH5TPassValue value21 = new EXH5TPassValue();
                value21.setPageType("16");
                H5SourceActivityInfo infoBaseH5TPassValue = new H5SourceActivityInfo();
                infoBaseH5TPassValue.setActivityCode(AppStateViewModel.getInstance().getPoiName());
                value21.setData(infoBaseH5TPassValue);
                callJs(scrollWebView, x5WebView, callBackName, AppUtils.toJsonString(value21));
            }
            break;
            // Reads the UMENG_CHANNEL meta-data value from the manifest and replies with it under
            // "channel"; no page type is set on this reply.
            case ACTION_CODE_17: {
                EXH5TPassValue exh5TPassData = new EXH5TPassValue();
                Map<String, String> map = new HashMap<>();
                map.put("channel", AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"));
                exh5TPassData.setData(map);
                callJs(scrollWebView, x5WebView, callBackName, AppUtils.toJsonString(exh5TPassData));
            }
            break;
            // Forwards only a non-empty channel code, and only when a channel listener has been
            // set; nothing is sent back to the page.
            case ACTION_CODE_18:

                if (channelListener != null) {


                    H5PassValue<H5ChannelBean> channelBeanH5PassValue = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<H5ChannelBean>>() {
                    }.getType());

                    if (channelBeanH5PassValue != null && channelBeanH5PassValue.getData() != null) {
                        String channel = channelBeanH5PassValue.getData().getChannelCode();

                        if (!TextUtils.isEmpty(channel) && channelListener != null) {

                            channelListener.getOneT(channel);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the value to the shared getValueCommon function through scrollWebView only, calling
     * evaluateJavascript directly instead of posting it as callJs does.
     */
    private void callJsCommon(EXH5TPassValue value1) {
        scrollWebView.evaluateJavascript("javascript:" + VALUE_COMMON_CALLBACK + "('" + AppUtils.toJsonString(value1) + "')", null);
    }

    /**
     * Sends page type 3 with empty data to the shared function; onShow calls it on every show.
     */
    public void sendDefaultValue() {
        BaseH5TPassValue value = new BaseH5TPassValue<>();
        value.setData("");
        value.setPageType(PAGE_TYPE_3);
        callJs(scrollWebView, x5WebView, VALUE_COMMON_CALLBACK, AppUtils.toJsonString(value));
    }


    /**
     * The host activity must forward its results here. Share results go to shareHelper first, then
     * the request code is matched. Each branch checks its result code (equal to the request code,
     * or RESULT_OK for 111) and returns early otherwise, leaving its callback saved.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.shareHelper != null) {
            this.shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        LogUtils.logInfo("--------------执行了代码 requestCode = " + requestCode + "----resultCode = " + resultCode);
        switch (requestCode) {
            case 108:
            case 100:
                // Either result code is accepted for either request; for example, request 108 with
                // result 100 still replies with isAdd true, because isAdd depends only on the
                // request code.
                if (resultCode != 100 && resultCode != 108) return;
                if (!TextUtils.isEmpty(this.addCarCallback)) {
                    // The extras are read without a null check, so this branch expects the car
                    // screen to return a bundle.
                    LoveCarData carInfo = (LoveCarData) data.getExtras().getSerializable("bundle");
                    EXH5PassValue value = new EXH5PassValue();
                    value.setPageType(LOCAL_TYPE_1);
                    value.getData().setCarInfo(carInfo);
                    value.getData().setAdd(108 == requestCode);

                    callJs(scrollWebView, x5WebView, addCarCallback, AppUtils.toJsonString(value));
                    this.addCarCallback = null;
                }
                break;
            case 109:
                if (resultCode != 109) return;

                // Without a saved car-list callback the result is dropped.
                if (TextUtils.isEmpty(this.shareCallback))
                    return;

                if (data != null) {
                    try {
                        // A value of another type under "bundle" throws ClassCastException, which
                        // is swallowed and leaves shareCallback set.
                        LoveCarData car = (LoveCarData) data.getSerializableExtra("bundle");
                        EXH5TPassValue value = new EXH5TPassValue();
                        // Uses the last parsed action code; if the last native call was
                        // ACTION_CODE_6 the reply carries page type "6".
                        value.setPageType(pageType + "");
                        value.setData(car);
                        callJs(scrollWebView, x5WebView, this.shareCallback, AppUtils.toJsonString(value));
                        this.shareCallback = null;
                    } catch (ClassCastException e) {
                    }
                }
                break;
            case 110:
                if (resultCode != 110) return;

                // Both extras are read without a null check; cityCallback is cleared below whether
                // or not a reply was sent, and the reply uses page type "20".
                String city = (String) data.getExtras().get("city");
                String cityCode = (String) data.getExtras().get("cityCode");
                if (!TextUtils.isEmpty(this.cityCallback) && !TextUtils.isEmpty(city)) {
                    EXH5PassValue value = new EXH5PassValue();
                    value.setPageType("20");
                    value.getData().setCityName(city);
                    value.getData().setCityCode(cityCode);
                    callJs(scrollWebView, x5WebView, this.cityCallback, AppUtils.toJsonString(value));
                }
                this.cityCallback = null;
                break;
            case 111:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("ARG_1")) {
                    StoreListRes.MaintainStoreListBeanBean storeBean = (StoreListRes.MaintainStoreListBeanBean) data.getExtras().getSerializable("ARG_1");
                    if (storeBean != null) {
                        EXH5PassValue value = new EXH5PassValue();
                        // Page type "18" comes from ACTION_CODE_18 + "", matching the store
                        // selection path 18 of handleJump.
                        value.setPageType(ACTION_CODE_18 + "");
                        value.getData().setShopInfo(storeBean);
                        callJs(scrollWebView, x5WebView, this.storeCallback, AppUtils.toJsonString(value));
                    }
                }
                // Cleared after every result that reaches this point, sent or not; callJs ignores
                // a null name, so a missing callback sends nothing.
                this.storeCallback = null;
                break;
        }
    }

    /**
     * Entry point for numeric action codes; handleNativeCall runs later on TaskExecutor, so the
     * caller gets no result and replies only come through callJs or callback2.
     */
    public void callNative(final String type, final String data, final String callBackName, ResultCallback2 callback2) {
        TaskExecutor.getInstance().executeTask(() -> {
            handleNativeCall(type, callBackName, data, callback2);
        });
    }

    /**
     * Replies with data {"state":"1"} for true and {"state":"0"} for false, with no page type set.
     */
    public void callbackState(String callBackName, boolean state) {
        BaseH5TPassValue value = new BaseH5TPassValue();
        Map<String, String> map = new HashMap<>();
        map.put("state", state ? "1" : "0");
        value.setData(map);
        callJs(this.scrollWebView, this.x5WebView, callBackName, AppUtils.toJsonString(value));
    }

    /**
     * Clears the static WeChat login callback, tears down whichever web view exists and drops
     * every reference, including the activity. It also clears the shared poi name, so the code
     * stored by LOCAL_TYPE_21 is gone for any later reader. Afterwards callJs sends nothing
     * because both views are null.
     */
    public void destroy() {
        if (shareHelper != null) {
            shareHelper = null;
        }
        if (WXEntryActivity.wxLoginCallBack != null) {
            WXEntryActivity.wxLoginCallBack = null;
        }
        if (scrollWebView != null) {
            scrollWebView.setWebViewClient(null);
            scrollWebView.setWebViewClient(null);
            scrollWebView.clearHistory();
            scrollWebView.removeAllViews();
            // Failures from the view's destroy are caught so the remaining cleanup still runs.
            try {
                scrollWebView.destroy();
            } catch (Throwable ignore) {

            }
            scrollWebView = null;
        }
        if (x5WebView != null) {
            x5WebView.setWebViewClient(null);
            x5WebView.clearHistory();
            x5WebView.removeAllViews();
            try {
                x5WebView.destroy();
            } catch (Throwable ignore) {

            }
            x5WebView = null;
        }

        if (imageLoader != null) {
            imageLoader = null;
        }

        if (imageLoadListener != null) {
            imageLoadListener = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (wxApi != null) {
            wxApi = null;
        }
        AppStateViewModel.getInstance().setPoiName(null);
    }

    /**
     * Runs three stages in order: the login reply, then either the count-down or the violation
     * reply (the count-down wins when both are saved), then the brand reply.
     */
    public void onResume() {
        // A pending login callback takes precedence, so the loginState 2 check does not run on the
        // same resume.
        if (!TextUtils.isEmpty(this.loginCallback)) {
            //登录成功则回传登录信息；若未登录且h5传递了block字段，就回到之前的页面
            if (AppUtils.isLoggedIn()) {
                // The snapshot is refreshed here so the loginState 2 check does not resend for the
                // same user on a later resume.
                localUserCode = PrefsUtil.getString("userCode");
                //进入登录，并登录成功
                EXH5TPassValue<ExpeditedServiceReq> mineValue = new EXH5TPassValue<>();
                mineValue.setPageType(LOCAL_TYPE_4);
                mineValue.setData(new ExpeditedServiceReq());
                callJs(scrollWebView, x5WebView, this.loginCallback, AppUtils.toJsonString(mineValue));
            } else if (this.loginBlocked) {  //进入登录，但是没有成功
                //回到之前的页面
                if (!AppUtils.isActivityFinished(activity)) {
                    // A blocked login that did not succeed leaves the page by backing out, unless
                    // the activity is already finishing.
                    activity.onBackPressed();
                }
                loginBlocked = false;
            }
            // Cleared whether login succeeded or not, so each login request is answered at most
            // once.
            this.loginCallback = null;
        } else if (loginState == 2) { //loginState为2 时，用户变化则回传登录信息
            LogUtils.logInfo("--------------回传登录信息 req = " + "localUserCode = " + localUserCode);
            // Compares the snapshot with the stored code; for example, snapshot null and stored
            // "abc" differ, so a reply is sent and the snapshot becomes "abc".
            if (!TextUtils.equals(localUserCode, PrefsUtil.getString("userCode"))) {
                localUserCode = PrefsUtil.getString("userCode");
                EXH5TPassValue<ExpeditedServiceReq> mineValue = new EXH5TPassValue<>();
                mineValue.setPageType(LOCAL_TYPE_4);
                mineValue.setData(new ExpeditedServiceReq());
                LogUtils.logInfo("--------------回传登录信息 req = " + new Gson().toJson(mineValue));
                // Goes to the shared function, since no per-request callback exists for this
                // change.
                callJs(scrollWebView, x5WebView, VALUE_COMMON_CALLBACK, AppUtils.toJsonString(mineValue));
            }
        }
        // The static shown flag is reset after reading, so the next count-down starts from false.
        if (!TextUtils.isEmpty(countDownCallback)) {
            if (CountDownView.isCountDownShown) {
                CountDownView.isCountDownShown = false;
                callbackState(countDownCallback, true);
            } else {
                callbackState(countDownCallback, false);
            }
            countDownCallback = null;
        } else if (!TextUtils.isEmpty(this.violationCallback)) {
            // The static completion flag is reset after reading, so a later query starts from
            // false.
            if (QueryTrafficViolationsActivity.mMissionCompleted) {
                QueryTrafficViolationsActivity.mMissionCompleted = false;
                callbackState(violationCallback, true);
            } else {
                callbackState(violationCallback, false);
            }
            violationCallback = null;
        }
        // The brand reply carries only the last parsed pageType, serialized with a fresh Gson
        // rather than AppUtils.
        if (!TextUtils.isEmpty(brandCallback)) {
            EXH5TPassValue value1 = new EXH5TPassValue();
            value1.setPageType(pageType + "");
            callJs(scrollWebView, x5WebView, this.brandCallback, new Gson().toJson(value1));
            this.brandCallback = null;
        }
    }

    /**
     * Sends the stored back data once to the shared function, then sends the default value on
     * every show.
     */
    public void onShow() {
        if (backInform) {
            backInform = false;
            EXH5TPassValue value1 = new EXH5TPassValue();
            value1.setPageType(PAGE_TYPE_2);
            value1.setData(backData);
            callJs(scrollWebView, x5WebView, VALUE_COMMON_CALLBACK, AppUtils.toJsonString(value1));
        }
        sendDefaultValue();
    }

    /**
     * The value is kept until replaced and answered for each LOCAL_TYPE_10 request.
     */
    public void setLocationData(EXH5LocationData data) {
        this.locationData = data;
    }

    public void setChannelListener(ResultCallback2<String> channelListener) {
        this.channelListener = channelListener;
    }

    /**
     * Besides the state, takes a snapshot of the stored user code, so onResume only reports a user
     * change that happens after this call.
     */
    public void setLoginState(int state) {
        this.loginState = state;
        localUserCode = PrefsUtil.getString("userCode");
    }

    /**
     * Entry point for string page types; handleAction runs later on TaskExecutor.
     */
    public void callNativeAsync(final String type, final String data, final String callBackName) {
        TaskExecutor.getInstance().executeTask(() -> {
            handleAction(type, data, callBackName);
        });
    }

    /**
     * 按封面图、图片、背景图或缩略图选择分享方式
     */
    public void shareH5Value(H5ShareValueData shareValue, ShareInfo shareInfo, boolean isLink) {
        // Chooses the first non-empty of cover, image and background URL. With none of them, a
        // thumbnail URL is loaded before a web share; without one either, the launcher icon
        // resource is shared directly.
        if (this.shareHelper == null) {
            this.shareHelper = ShareUtil.INSTANCE.socialHelper;
        }
        if (!TextUtils.isEmpty(shareInfo.getCoverUrl())) {
            // Each async path shows loading and relies on its callback to hide it, which every
            // callback does on every exit.
            showLoading();
            FrescoImageLoader.loadBitmapAsync(shareInfo.getCoverUrl(), (b) -> {
                shareWebPageBitmap(isLink, shareInfo, b);
            });
        } else if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            showLoading();
            FrescoImageLoader.loadBitmapAsync(shareInfo.getImageUrl(), (b) -> {
                shareImage(isLink, b);
            });
        } else if (!TextUtils.isEmpty(shareInfo.getBgUrl())) {
                // The background path goes through SharePresenter with shareValue; the listener
                // decodes the returned base64 into a bitmap and shares it as a path share, and
                // loading is driven by the presenter.
                this.imageLoadListener = new BgImageLoader.LoadListener() {
                    @Override
                    public void onImageLoaded(String base64) {
                        hideLoading();
                        Bitmap bitmap = BitmapUtils.decodeBase64(base64);
                        shareHelper.share(activity,
                                ShareParamFactory.createPathShare(isLink, shareInfo.getTitle(), shareInfo.getPath(),
                                        bitmap, shareInfo.getH5Descr()),
                                shareResultListener);
                    }

                    @Override
                    public void hideLoadding() {
                        WebBridge.this.hideLoading();
                    }

                    @Override
                    public void showLoadding() {
                        WebBridge.this.showLoading();
                    }
                };

            // Created once and reused; setLoadListener below replaces the listener on each share.
            if (this.imageLoader == null) {
                this.imageLoader = new SharePresenter();
            }

            this.imageLoader.setLoadListener(imageLoadListener);
            this.imageLoader.requestShare(shareValue);
        } else {
            // Without a thumbnail the share is sent at once with the launcher icon, so no loading
            // indicator is shown.
            if (TextUtils.isEmpty(shareInfo.getH5ThumUrl())) {
                if (shareHelper != null) {
                    this.shareHelper.share(this.activity,
                            ShareParamFactory.createWebShareWithRes(isLink, shareInfo.getH5Url(),
                                    com.calvator.car.R.mipmap.ic_launcher,
                                    shareInfo.getH5Title(),
                                    shareInfo.getH5Descr()),
                            shareResultListener);
                }
            } else {
                showLoading();
                FrescoImageLoader.loadBitmapAsync(shareInfo.getH5ThumUrl(), (b) -> {
                    shareLinkWithThumb(isLink, shareInfo, b);
                });
            }
        }
    }

    /**
     * Does nothing after destroy, since the activity is then null.
     */
    public void showLoading() {
        if (activity != null) {
            activity.showLoadding();
        }
    }

    /**
     * Does nothing for an empty callback name. Otherwise it posts to the view's thread and
     * evaluates callbackName('json'); the JSON sits between single quotes as is, so the page
     * function receives a string to parse. Below API 19 the posted task runs but sends nothing.
     */
    public void callJs(ScrollWebView scrollWebView, X5WebView x5WebView, String callbackName, String callJsonData) {
        LogUtils.logInfo("----------------callbackName = " + callbackName + "----callJsonData = " + callJsonData);
        if (!TextUtils.isEmpty(callbackName)) {
            if (scrollWebView != null) {
                scrollWebView.post(() -> {
                    LogUtils.logInfo("----------------callbackName = post1 " + callbackName + "----callJsonData = " + callJsonData);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        scrollWebView.evaluateJavascript("javascript:" + callbackName + "('" + callJsonData + "')", s -> {
                        });
                    }
                });
            } else if (x5WebView != null) {
                x5WebView.post(() -> {
                    LogUtils.logInfo("----------------callbackName = post2 " + callbackName + "----callJsonData = " + callJsonData);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        x5WebView.evaluateJavascript("javascript:" + callbackName + "('" + callJsonData + "')", s -> {
                        });
                    }
                });
            }
        }
    }

    /**
     * Delegates to ChannelNavigator, passing null as its second argument.
     */
    public void openChannel(BaseActivity activity, String channelCode, String appName, String link) {
        ChannelNavigator.navigate(activity, null, channelCode, appName, link);
    }

    /**
     * Returns -1 until setLoginState has been called.
     */
    public int getLoginState() {
        return loginState;
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoadding();
        }
    }

    /**
     * Returns null until ACTION_CODE_10 has carried a status bar value, and again after any call
     * without one.
     */
    public Boolean isDarkMode() {
        return isDarkMode;
    }
}
