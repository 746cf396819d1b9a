/*
 * Bridges a hosted web page and the native app: the page's script posts string-coded requests
 * through postAction and callNative, and results go back by running a named script function with a
 * JSON string argument through callJs. Each request that needs a later answer stores its callback
 * name in a field. onActivityResult, onResume, onPageFinished or the share listener later read
 * that field, send the answer and usually clear it. Requests also update shared state:
 * CountDownView statics, the WeChat login callback on WXEntryActivity, and the point name in
 * AppStateViewModel. release drops the web views, the activity and the shared state, after which
 * calls that need the activity do nothing.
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
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.payment.ChannelNavigator;

import c8.ShareMedia;

import app.callback2.ConfirmDialogListener;
import app.callback2.ResultCallback2;

import ck.ShareHelper;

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
import com.calvator.car.ui.webview.NoScrollWebView;
import com.calvator.car.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import da.BgImageLoader;

import dk.ShareListener;

import app.presenter.SharePresenter;

import app.dialog.InsufficientPointsDialog;

import ek.ShareMessageFactory;
import ek.ShareParamFactory;

import notification.NotificationUtils;

import hb.StartupInitializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.ConfirmDialog;
import app.util.DecimalUtils;
import app.util.DialogHelper;
import app.util.FrescoImageLoader;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.TaskExecutor;
import app.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：H5与安卓交互的类
 */

public class H5Bridge {
    //----------------------------从JS调用安卓方法时使用----------------------------
    private static final String ACTION_ADD_CAR = "1";//添加车牌
    /**
     * Action codes for doAction are strings and are matched with a string switch, so "4" and the
     * integer request type 4 handled in handleNativeCall are unrelated commands.
     */
    private static final String ACTION_BIND_WECHAT = "4";//绑定微信
    private static final String ACTION_OPEN_WECHAT = "5";//打开微信
    private static final String ACTION_GET_LOCATION = "10";//获取定位信息
    private static final String ACTION_REFUND_LIST = "11";//退款申请前往的列表页
    private static final String ACTION_SET_SOURCE_ACTIVITY = "21";//设置统计埋点参数
    private static final String ACTION_LOGOUT = "6";//退出登录
    /**
     * Request types for handleNativeCall; the page sends them as text and they are parsed with
     * Integer.parseInt before this switch is matched.
     */
    private static final int TYPE_SELECT_ADDRESS = 1;//选择地址
    private static final int TYPE_LOCATION = 2;//获取定位信息
    private static final int TYPE_CALL_PHONE = 3;//拨打电话
    private static final int TYPE_LOGIN = 4;//回传登录信息
    private static final int TYPE_OPEN_CHANNEL = 5;//打开渠道链接
    private static final int TYPE_OPEN_PAGE = 6;//打开原生页面
    private static final int TYPE_COPY = 7;//复制内容到粘贴板
    private static final int TYPE_DRAFT = 8;
    private static final int TYPE_SHARE = 9;//调用安卓或者微信分享
    private static final int TYPE_STATUS_BAR = 10;//设置透明状态栏
    private static final int TYPE_NOTIFICATION = 11;//开启通知
    private static final int TYPE_BACK_INFO = 12;//点击返回按钮要返回的参数
    private static final int TYPE_CLOSE_PAGE = 14;//关闭页面
    private static final int TYPE_NAVIGATION = 15;//打开地图导航
    private static final int TYPE_SOURCE_ACTIVITY = 16;//获取SourceActivity信息
    private static final int TYPE_CHANNEL = 17;//获取渠道来源
    /**
     * Callback named by the last share request; shareListener calls it on success, so a newer
     * share request replaces the target of an older one still in progress.
     */
    private String shareCallbackName;
    /**
     * Host screen used to start activities, show dialogs and get view models; set to null in
     * release, after which showLoading and hideLoading do nothing.
     */
    private BaseActivity activity;
    /**
     * Only one of the two web views is set, by whichever constructor was used; callJs tries
     * scrollWebView first and falls back to plainWebView.
     */
    private NoScrollWebView scrollWebView;
    private WebView plainWebView;
    /**
     * Created on first use by initWxApi and set to null in release, so a later WeChat action
     * creates a new one.
     */
    private IWXAPI wxApi;
    /**
     * Last request type parsed in handleNativeCall; kept after the call and later used as pageType
     * in the 109 activity result and the brand reply in onResume. It is left unchanged when
     * parsing fails.
     */
    private int actionType;
    /**
     * 保存JS方法给我们的参数
     */
    private String mLoveCarCallBackName;
    private String mTimeoutCallBackName;
    private String mAddCarCallBackName;
    private String mViolationCallBackName;//违章回跳需要指定的Js方法
    private String mBrandCallBackName;
    private String mStoreCallBackName;
    private String mCityCallBackName;
    /**
     * Taken from ShareUtil.INSTANCE.socialHelper the first time a share path needs it;
     * onActivityResult forwards results to it so share flows that use an activity result can
     * finish.
     */
    private ShareHelper shareHelper;
    private SharePresenter sharePresenter;
    /**
     * Held in a field while SharePresenter builds a poster, so the listener object stays
     * referenced until release.
     */
    private BgImageLoader.LoadListener mLoadListener;
    /**
     * Location pushed in from outside through setLocationData; ACTION_GET_LOCATION replies with an
     * empty payload until it is set.
     */
    private EXH5LocationData mLocationData;

    //是否显示状态 true 表示黑色:false表示白色
    private Boolean isDark = null;

    /**
     * One listener shared by every share path in this class, so success and error handling is the
     * same for QQ, Qzone and WeChat shares.
     */
    private ShareListener shareListener = new ShareListener() {

        @Override
        public void onShareError(String errorMsg) {
            // 分享出错
            AppUtils.showToast(CNApplication.getInstance(), errorMsg);
        }

        @Override
        public void onShareSuccess(int code) {
            // The page is told only when it gave a callback name; the reply is
            // {"data":{"shareSuccess":"1"}} passed as a string.
            if (!TextUtils.isEmpty(shareCallbackName)) {
                JSONObject jsonObject = new JSONObject();
                JSONObject item = new JSONObject();
                try {
                    item.put("shareSuccess", "1");
                    jsonObject.put("data", item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJs(scrollWebView, plainWebView, shareCallbackName, jsonObject.toString());
            }
            // The success toast is shown whether or not a page callback was given.
            AppUtils.showToast(CNApplication.getInstance(), "分享成功");
        }
    };

    //-------------------------------与js交互需要的变量-------------------------------
    private boolean informEnabled = false;//页面加载完成时是否需要回传返回值
    /**
     * Set when a login request carries loginBlock "1"; if the user comes back from login still
     * logged out, onResume closes the page.
     */
    private boolean loginBlock = false;//表示当前登录需要阻塞
    /**
     * Snapshot of the stored user code; onResume compares it with the current value to find a
     * change of user while loginState is 2.
     */
    private String userCode = null;//保存当前登录信息的唯一标示
    /**
     * Starts at -1 and is set by the host through setLoginState; only the value 2 changes
     * behaviour here, in onResume.
     */
    private int loginState = -1;
    private String mGoLoginCallBackName;//回调页面需要调用的JS方法名
    /**
     * Raw data object from the last TYPE_BACK_INFO request, sent back unchanged with pageType "2"
     * by onPageFinished.
     */
    private Object backData;//返回值
    //-------------------------------与js交互需要的变量-------------------------------

    public H5Bridge(BaseActivity activity, WebView scrollWebView) {
        // This constructor leaves scrollWebView null, so every reply goes to this plain WebView.
        this.plainWebView = scrollWebView;
        this.activity = activity;
    }

    /**
     * This constructor leaves plainWebView null, so callJs always uses this NoScrollWebView.
     */
    public H5Bridge(BaseActivity activity, NoScrollWebView scrollWebView) {
        this.scrollWebView = scrollWebView;
        this.activity = activity;
    }

    /**
     * Sends pageType "3" with empty data to the page's getValueCommon function; onPageFinished
     * calls it after every page load.
     */
    public void notifyCommonValue() {
        BaseH5TPassValue baseH5TPassValue = new BaseH5TPassValue();
        baseH5TPassValue.setData("");
        baseH5TPassValue.setPageType(3 + "");
        callJs(scrollWebView, plainWebView, "getValueCommon", AppUtils.toJsonString(baseH5TPassValue));
    }

    /**
     * Runs the string-coded actions posted by postAction; any other action code falls out of the
     * switch and nothing happens.
     */
    private void doAction(String actionType, String params, String callbackName) {
        switch (actionType) {
            //添加车牌
            case ACTION_ADD_CAR:
                // A null parse result skips the whole block, so mAddCarCallBackName keeps whatever
                // value it had before.
                EXH5PassValue h5PassValue = AppUtils.fromJson2(params, EXH5PassValue.class);
                boolean has = false;
                if (h5PassValue != null) {
                    // isAdd opens an empty add form with request code 108; otherwise a given car
                    // is opened for editing with code 100 and the isDelete flag. Both come back to
                    // onActivityResult.
                    if (h5PassValue.getData().isAdd()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("checkRule", "indexES");
                        activity.startActivity(AddCarActivity.class, bundle, 108);
                        has = true;
                    } else {
                        if (h5PassValue.getData().getCarInfo() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle", h5PassValue.getData().getCarInfo());
                            bundle.putString("isDelete", "isDelete");
                            bundle.putString("checkRule", "indexES");
                            activity.startActivity(AddCarActivity.class, bundle, 100);
                            has = true;
                        }
                    }
                    // The callback is kept only if a screen was really started; an edit request
                    // without carInfo clears it so no stale answer is sent.
                    if (has) {
                        mAddCarCallBackName = callbackName;
                    } else {
                        mAddCarCallBackName = null;
                    }
                }
                break;
            //绑定微信
            case ACTION_BIND_WECHAT:
                initWxApi();
                // The install check comes first so that no observer is registered and no auth
                // request is sent when WeChat is missing.
                if (!wxApi.isWXAppInstalled()) {
                    AppUtils.showToast(CNApplication.getInstance(), "您手机尚未安装微信，请安装后再登录");
                    return;
                }
                // The bind result from the ShareMedia view model is tied to the activity's
                // lifecycle; onLoginResult replies to the page only when the result is true.
                activity.getViewModel(ShareMedia.class).getBindResult().observe(activity, aBoolean -> {
                    onLoginResult(callbackName, aBoolean);
                });
                // Static hook read by WXEntryActivity; handleWxLogin passes the code to the view
                // model and clears the hook, so it serves one login and release also clears it.
                WXEntryActivity.wxLoginCallBack = code -> handleWxLogin(code);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state field carries the current time in milliseconds as text, giving each
                // auth request its own value.
                req.state = System.currentTimeMillis() + "";
                wxApi.sendReq(req);
                break;
            //打开微信
            case ACTION_OPEN_WECHAT:
                initWxApi();
                if (!wxApi.isWXAppInstalled()) {
                    AppUtils.showToast(CNApplication.getInstance(), "您手机尚未安装微信，请安装后再登录");
                    return;
                }
                // The page gets pageType "5" before WeChat is brought to the front, since the app
                // may go to the background right after.
                EXH5LocationPassValue locationData = new EXH5LocationPassValue();
                locationData.setPageType(ACTION_OPEN_WECHAT);
                callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(locationData));
                wxApi.openWXApp();
                break;
            case ACTION_LOGOUT:
                if (activity != null) {
                    AppUtils.logout(activity);
                }
                break;
            //回传位置信息
            case ACTION_GET_LOCATION:
                EXH5LocationPassValue locationPassValue = new EXH5LocationPassValue();
                locationPassValue.setPageType(ACTION_GET_LOCATION);
                // Without location data the reply still goes out with pageType "10" and only the
                // default data of EXH5LocationPassValue.
                if (mLocationData != null) {
                    locationPassValue.setData(mLocationData);
                }
                callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(locationPassValue));
                break;
            case ACTION_REFUND_LIST:
                //退款申请前往订单详情页(独立出来)
                EXH5PassValue exh5PassValue = AppUtils.fromJson2(params, EXH5PassValue.class);
                if (exh5PassValue != null) {
                    // The third argument is true when DecimalUtils.subtractDecimal(amount, "0")
                    // returns 0, so an amount of "0.00" gives true and "12.50" gives false.
                    RefundSuccessfulActivity.startAct(activity, exh5PassValue.getData().getOrderNo()
                            , exh5PassValue.getData().getOrderType(),
                            DecimalUtils.subtractDecimal(exh5PassValue.getData().getAmount(), "0")
                                    == 0);
                }
                // After the refund screen is opened, each web view that has history steps back one
                // page; only the one that is set can match.
                if (scrollWebView != null && scrollWebView.canGoBack()) {
                    scrollWebView.goBack();
                }
                if (plainWebView != null && plainWebView.canGoBack()) {
                    plainWebView.goBack();
                }
                break;
            case ACTION_SET_SOURCE_ACTIVITY:
                // 设置埋点数据
                BaseH5TPassValue<H5SourceActivityInfo> passValue = AppUtils.fromJsonWithType(params, new TypeToken<BaseH5TPassValue<H5SourceActivityInfo>>() {
                }.getType());
                // A missing payload or data clears the point name, so a bare request resets the
                // tracking value and does not leave the old one.
                if (passValue != null && passValue.getData() != null) {
                    AppStateViewModel.getInstance().setPoiName(passValue.getData().getActivityCode());
                } else {
                    AppStateViewModel.getInstance().setPoiName(null);
                }
                break;
        }

    }



    /*js调用安卓分享本地图片*/
    private void shareBitmapWithInfo(boolean isWx, ShareInfo shareInfo, Bitmap bitmap) {
        // The bitmap is only read after this check, because it arrives from an async load that can
        // finish after the screen has closed; in that case the loading indicator stays as it is.
        if (AppUtils.isActivityFinished(activity)) {
            return;
        }
        if (bitmap == null) {
            hideLoading();
            return;
        }
        // A mutable copy is shared and not the loaded bitmap; if the copy fails the user is asked
        // to check the network.
        Bitmap shareLocalBitmap = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        if (shareLocalBitmap != null) {
            if (shareHelper != null) {
                // Shared as a mini program card using the share info's title, path and
                // description, with the copied cover as its image.
                shareHelper.shareToWx(activity, ShareParamFactory.createMiniProgramParams(isWx, shareInfo.getTitle(), shareInfo.getPath(), shareLocalBitmap, shareInfo.getH5Descr()), shareListener);
            }
        } else AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
    }

    private void shareBitmap(boolean isWx, Bitmap bitmap) {
        // Same guard as shareBitmapWithInfo: no work once the activity has finished.
        if (AppUtils.isActivityFinished(activity)) {
            return;
        }
        if (bitmap == null) {
            hideLoading();
            return;
        }
        Bitmap shareLocalBitmap = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        // Here a missing shareHelper also leads to the network toast, not only a failed copy.
        if (shareLocalBitmap != null && shareHelper != null) {
            shareHelper.shareToWx(activity, ShareParamFactory.createImageParams(isWx, shareLocalBitmap), shareListener);
        } else AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
    }

    //分享H5网页
    private void shareWebPage(boolean isWx, ShareInfo shareInfo, Bitmap bitmap) {
        // Called after the thumbnail load for an H5 link share; a null bitmap only hides the
        // loading indicator and nothing is shared.
        if (AppUtils.isActivityFinished(activity)) {
            return;
        }
        if (bitmap == null) {
            hideLoading();
            return;
        }

        Bitmap shareLocalBitmap = bitmap.copy(bitmap.getConfig(), true);
        hideLoading();
        if (shareLocalBitmap != null) {
            if (shareHelper != null) {
                // Shares the H5 link as a web page card with the thumbnail, H5 title and
                // description; the fourth argument is passed as null.
                shareHelper.shareToWx(activity, ShareParamFactory.createWebPageParams(isWx, shareLocalBitmap, shareInfo.getH5Url(), null
                        , shareInfo.getH5Title(), shareInfo.getH5Descr()), shareListener);
            }
        } else AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
    }


    /**
     * Share type 3 sends a QQ message and type 4 a Qzone post; the Qzone variant needs the
     * thumbnail as a one-item list of image URLs.
     */
    private void shareLink(ShareInfo shareInfo, boolean isSingle) {
        if (shareHelper == null) {
            // The helper is fetched here too because this path can run before any WeChat share has
            // set it.
            shareHelper = ShareUtil.INSTANCE.socialHelper ;
        }
        if (!isSingle) {
            shareHelper.shareToQq(activity, ShareMessageFactory.createQqParams(shareInfo.getH5Title(), shareInfo.getH5Url()
                    , shareInfo.getH5ThumUrl(), shareInfo.getH5Descr(), activity.getResources().getString(com.calvator.car.R.string.app_name)), shareListener);
        } else {
            ArrayList<String> images = new ArrayList<>();
            images.add(shareInfo.getH5ThumUrl());
            shareHelper.shareToQq(activity, ShareMessageFactory.createQzoneParams(shareInfo.getH5Title(), shareInfo.getH5Url()
                    , images, shareInfo.getH5Descr(), activity.getResources().getString(com.calvator.car.R.string.app_name)), shareListener);
        }
    }

    private void initWxApi() {
        // Creates and registers the WeChat API once; later calls reuse the same instance until
        // release clears it.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 打开H5指定的原生页面
     */
    private void openPage(BaseActivity mActivity, String callBackName, String dataJson) {
        // Opens a native screen chosen by the numeric path field; the anonymous TypeToken keeps
        // the generic data type for Gson.
        H5PassValue<ActivityH5PassValueData> h5PassValueData = (H5PassValue<ActivityH5PassValueData>) AppUtils.fromJsonWithType(dataJson, new TypeToken<H5PassValue<ActivityH5PassValueData>>() {
        }.getType());
        if (h5PassValueData == null) return;
        if (h5PassValueData.getData() == null) return;
        ActivityH5PassValueData val = h5PassValueData.getData();
        int openType = 0;
        try {
            // The path must be an integer, such as "-1" or "16"; any other text ends the request
            // silently.
            openType = Integer.parseInt(val.getPath());
        } catch (Exception e) {
            return;
        }
        // The target name is reset before each request, so a name set by an earlier request never
        // leaks into this one.
        CountDownView.targetActivityNames = "";
        // A request with timeout data registers a countdown task: the callback gets the result in
        // onResume, and CountDownView receives the data and the key.
        if (val.getTimeoutData() != null) {
            mTimeoutCallBackName = callBackName;
            CountDownView.pendingTimeoutData = val.getTimeoutData();
            CountDownView.pendingKey = callBackName;
        }

        //启动app指定业务页面
        switch (openType) {
            // -3 hands the URL to AppUtils.openUrl, -2 opens it in a new WebViewActivity, and -1
            // loads it into this bridge's own web view.
            case -3:
                AppUtils.openUrl(val.getUrl(), mActivity);
                break;
            case -2:
                CountDownView.targetActivityNames = WebViewActivity.class.getName();
                AppUtils.openWebView(activity, val.getUrl(), null);
                break;
            case -1:
                if (val.getTimeoutData() != null) {
                    CountDownView.targetActivityNames = WebViewActivity.class.getName();
                    // For -1 the countdown runs on the current screen, so the host activity is
                    // told to be ready for it.
                    mActivity.setReadyCountDown(true);
                }
                if (scrollWebView != null) {
                    // buildUrlWithParams changes the URL before loading; the scroll view wins when
                    // both could be set.
                    scrollWebView.loadUrl(UrlUtils.buildUrlWithParams(val.getUrl()));
                } else if (plainWebView != null) {
                    plainWebView.loadUrl(UrlUtils.buildUrlWithParams(val.getUrl()));
                }
                break;
            //优惠洗车
            case 1:
                CountDownView.targetActivityNames = PreferentialCarWashActivity.class.getName();
                PreferentialCarWashActivity.startActivity(mActivity, null);
                break;
            //油卡充值
            case 2:
                CountDownView.targetActivityNames = PelleNexActivity.class.getName();
                // The same JSON is parsed a second time as oil card data, and whatever data it
                // holds, or null, is passed to the oil card screen.
                H5PassValue<OilCardListData.LocalOilCardListData> h5PassValue = (H5PassValue<OilCardListData.LocalOilCardListData>) AppUtils.fromJsonWithType(dataJson, new TypeToken<H5PassValue<OilCardListData.LocalOilCardListData>>() {
                }.getType());
                PelleNexActivity.startActivity(mActivity, h5PassValue != null && h5PassValue.getData() != null ? h5PassValue.getData() : null);
                break;
            //道路救援
            case 3:
                CountDownView.targetActivityNames = RoadsideAssistanceActivity.class.getName();
                RoadsideAssistanceActivity.startActivity(mActivity, ((ActivityH5PassValueData) h5PassValueData.getData()).getTabToInteger());
                break;
            //任务中心
            case 4:
                CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                Bundle bundle = new Bundle();
                // The task center is an ExpeditedServiceActivity page chosen by the requestUrl
                // extra and is opened through LogInActivity.startAct; invite-friend below starts
                // directly.
                bundle.putString("requestUrl", "task-center?");
                Intent intent = new Intent(mActivity, ExpeditedServiceActivity.class);
                intent.putExtras(bundle);
                LogInActivity.startAct(mActivity, intent);
                break;
            //邀请有礼
            case 5:
                CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                Bundle bundle1 = new Bundle();
                bundle1.putString("requestUrl", "invite-friend?");
                Intent intent1 = new Intent(mActivity, ExpeditedServiceActivity.class);
                intent1.putExtras(bundle1);
                mActivity.startActivity(intent1);
                break;
            //车辆档案
            case 6:
                CountDownView.targetActivityNames = MyLoveCarActivity.class.getName();
                LogInActivity.startAct(mActivity, new Intent(mActivity, MyLoveCarActivity.class));
                break;
            case 7:
                CountDownView.targetActivityNames = MyLoveCarListActivity.class.getName();
                if (AppUtils.checkLogin(mActivity)) {
                    // Check "1" asks the list to return a chosen car, answered in onActivityResult
                    // under request code 109; any other value opens the list plainly and clears
                    // the pending callback.
                    if (TextUtils.equals(val.getCheck(), "1")) {
                        mLoveCarCallBackName = callBackName;
                        MyLoveCarListActivity.startAct(mActivity, "webView");
                    } else {
                        mLoveCarCallBackName = null;
                        MyLoveCarListActivity.startAct(mActivity, null);
                    }
                }
                break;
            //重新登陆
            case 8:
                // Clears stored login data and shows HomePageActivity with argument 4; no
                // CountDownView target is set for this case.
                AppUtils.clearLoginData();
                HomePageActivity.startActivity(mActivity, 4);
                break;
            case 9:
                CountDownView.targetActivityNames = OrdersActivity.class.getName();
                // Sends the mine_order_evaluate analytics event before the orders screen opens;
                // the order type is passed as the "intent" extra.
                MobclickAgent.onEvent(mActivity, "mine_order_evaluate");
                Intent ga = new Intent(mActivity, OrdersActivity.class);
                Bundle bu = new Bundle();
                bu.putString("intent", val.getOrderType());
                ga.putExtras(bu);
                LogInActivity.startAct(mActivity, ga);
                break;
            case 10:
                CountDownView.targetActivityNames = TransferActivity.class.getName();
                TransferActivity.startActivity(mActivity);
                break;
            //年审服务
            case 11:
                CountDownView.targetActivityNames = ExpeditedServiceActivity.class.getName();
                Map<String, String> map = new HashMap<>();
                // The annual survey page is opened through the activity's own startActivity helper
                // with a string map, not through an Intent.
                map.put("requestUrl", "annual-survey?");
                activity.startActivity(ExpeditedServiceActivity.class, map);
                break;
            case 12:
                CountDownView.targetActivityNames = CarWashDetailsActivity.class.getName();
                // Opens the car wash details for the given shop code in the current city; the
                // other arguments are null or false.
                CarWashDetailsActivity.startAct(activity, AppHelper.getCity(), ((ActivityH5PassValueData) h5PassValueData.getData()).getShopCode(), null, null, null, false, null);
                break;
            case 13:
                CountDownView.targetActivityNames = NewsActivity.class.getName();
                NewsActivity.startActivity(activity);
                break;
            case 14:
                HomePageActivity.startActivity(activity, 0);
                break;
            case 15:
                //保养服务
                CountDownView.targetActivityNames = MaintenanceActivity.class.getName();
                MaintenanceActivity.startAct(activity, null, ((ActivityH5PassValueData) h5PassValueData.getData()).getEngineOilCode(), "");
                break;
            case 16:
                // The violation callback is stored only when a task id is present; onResume then
                // reports whether QueryTrafficViolationsActivity marked the task done.
                if (!TextUtils.isEmpty(val.getTaskId())) {
                    mViolationCallBackName = callBackName;
                }
                CountDownView.targetActivityNames = QueryTrafficViolationsActivity.class.getName();
                QueryTrafficViolationsActivity.startActivity(activity, val.getActivityType(), val.getTaskId(), val.getTaskType(), val.getCarInfo());
                break;
            case 17:
                // For cases 17 to 19 the callback is stored before the screen opens; the brand
                // reply is sent on the next onResume, the city reply in onActivityResult 110 and
                // the store reply in result 111.
                mBrandCallBackName = callBackName;
                CountDownView.targetActivityNames = SeleteBrandCodeActivity.class.getName();
                SeleteBrandCodeActivity.startAct(activity, "addlocalcar");
                break;
            case 18:
                mStoreCallBackName = callBackName;
                SelectStoreActivity.startActivity(activity, val.getShopCode(), val.getCarType());
                break;
            case 19:
                mCityCallBackName = callBackName;
                SeleteCityActivity.startAct(activity, val.isNeedRecord());
                break;
            case 20:
                // Shows the given location on the car wash map, built from the request's
                // coordinates, address and shop name.
                CarWashMapActivity.startActivity(activity, new StoreMapBean(val.getLatitude(), val.getLongitude(), val.getAddress(), val.getShopName()));
                break;
        }
        // The target name is kept only while CountDownView holds pending timeout data; for example
        // path "1" with no timeout data sets the name and this line clears it again.
        if (CountDownView.pendingTimeoutData == null) CountDownView.targetActivityNames = "";
    }

    private void onLoginResult(String callbackName, Boolean aBoolean) {
        // Only a true result replies, with pageType "4"; false or null sends nothing to the page.
        if (aBoolean != null && aBoolean) {
            EXH5LocationPassValue locationPassValue = new EXH5LocationPassValue();
            locationPassValue.setPageType(ACTION_BIND_WECHAT);
            callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(locationPassValue));
        }
    }

    private void handleWxLogin(String code) {
        // Passes the auth code to the view model and clears the static hook so the code is handled
        // once.
        activity.getViewModel(ShareMedia.class).bindWechat(code);
        WXEntryActivity.wxLoginCallBack = null;
    }

    private void initStartup() {
        // Runs startup initialization from the notification prompt and then dismisses the dialog
        // held by DialogHelper.
        StartupInitializer.init(activity);
        DialogHelper.getInstance().dismiss();
    }

    private void handleNativeCall(String actionType, String callbackName, String data, ResultCallback2 pValue) {
        try {
            // The parsed value stays in the field after this call for the later replies that read
            // it; non-numeric input returns before the field changes.
            this.actionType = Integer.parseInt(actionType);
        } catch (Exception e) {
            return;
        }
        switch (this.actionType) {
            case TYPE_SELECT_ADDRESS:
                Intent intent = new Intent(activity, RoadsideAssistanceSeleteAddressActivity.class);
                // The address picker result comes back through onActivityResult with request code
                // 110.
                activity.startActivityForResult(intent, 110);
                break;
            //获取定位信息
            case TYPE_LOCATION:
                EXH5LocationPassValue locationData = new EXH5LocationPassValue();
                // The pageType is the text the page sent, such as "2", not a constant; the
                // coordinates come from the stored "lat" and "log" preferences.
                locationData.setPageType(actionType);
                locationData.getData().setCityName(AppHelper.getCity());
                locationData.getData().setLatitude(PrefsUtil.getString("lat"));
                locationData.getData().setLongitude(PrefsUtil.getString("log"));
                locationData.getData().setLocationCityName(AppHelper.getLocationCity());
                callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(locationData));
                break;
            case TYPE_CALL_PHONE:
                // Without the call permission the request is made and the user is told to grant
                // it; this request then ends, so the page must ask again after the grant.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 3);
                    AppUtils.showToast(activity, "请在设置权限管理中对该应用授予拨打电话权限");
                    return;
                }
                Type type = new TypeToken<H5PassValue<EXH5PassValueData>>() {
                }.getType();
                H5PassValue<EXH5PassValueData> h5PassValue2 = (H5PassValue<EXH5PassValueData>) AppUtils.fromJsonWithType(data, type);
                String phoneNo = h5PassValue2.getData().getPhoneNo();
                // Dialog id 104 is matched in onConfirmClicked so only this dialog's confirm
                // button dials.
                ConfirmDialog confirmDialog = new ConfirmDialog(104, "拨打客服电话"
                        , phoneNo, "拨打");
                confirmDialog.setListener(new ConfirmDialogListener() {
                    @Override
                    public void onConfirmClicked(int what) {
                        if (what == 104) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                            // The permission is checked again at tap time, since it can be revoked
                            // while the dialog is open.
                            if (ContextCompat.checkSelfPermission(H5Bridge.this.activity,
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            H5Bridge.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onConCancelClicked(int what) {

                    }
                });
                confirmDialog.show(activity);
                break;
            //登录过后的回传
            case TYPE_LOGIN:
                Type loginType = new TypeToken<H5PassValue<EXH5LoginBlockData>>() {
                }.getType();
                // The callback is stored before the login check so onResume can answer after the
                // login screen returns.
                mGoLoginCallBackName = callbackName;
                H5PassValue<EXH5LoginBlockData> h5PassValue1 = (H5PassValue<EXH5LoginBlockData>) AppUtils.fromJsonWithType(data, loginType);
                if (h5PassValue1 != null && h5PassValue1.getData() != null && h5PassValue1.getData() instanceof EXH5LoginBlockData) {
                    // loginBlock is only ever set to true here; it goes back to false when the
                    // user is already logged in or in onResume.
                    if (TextUtils.equals("1", ((EXH5LoginBlockData) h5PassValue1.getData()).getLoginBlock())) {
                        loginBlock = true;
                    }
                }
                // An already logged-in user gets an immediate reply of pageType "4" with an empty
                // ExpeditedServiceReq; otherwise the answer waits for onResume.
                if (AppUtils.isLoggedIn()) {
                    //在此处就是已经登录了的
                    mGoLoginCallBackName = null;
                    loginBlock = false;
                    EXH5TPassValue exh5PassValue = new EXH5TPassValue();
                    exh5PassValue.setPageType(actionType);
                    exh5PassValue.setData(new ExpeditedServiceReq());
                    callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(exh5PassValue));
                } else {
                    LogInActivity.startAct(activity);
                }
                break;
            case TYPE_OPEN_CHANNEL:
                H5PassValue<EXH5PassValueData> channelPassValue = (H5PassValue<EXH5PassValueData>) AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<EXH5PassValueData>>() {
                }.getType());
                // Passes the channel, the app name from resources and the link address to
                // ChannelNavigator.open through showSimpleDialog.
                showSimpleDialog(activity, channelPassValue.getData().getChannel(),
                        activity.getResources().getString(com.calvator.car.R.string.app_name),
                        channelPassValue.getData().getLinkAddress());
                break;
            case TYPE_OPEN_PAGE:
                openPage(activity, callbackName, data);
                break;
            case TYPE_COPY:
                H5PassValue<ContentH5PassValueData> h5PassValueData = (H5PassValue<ContentH5PassValueData>) AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<ContentH5PassValueData>>() {
                }.getType());
                if (h5PassValueData != null && h5PassValueData.getData() != null) {
                    AppUtils.copyToClipboard(activity, h5PassValueData.getData().getContent());
                }
                break;
            case TYPE_SHARE:
                // The callback is saved before validation, so a later successful share reports to
                // it even if this request is dropped.
                shareCallbackName = callbackName;
                BaseH5TPassValue<ShareInfo> baseH5TPassValue = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<ShareInfo>>() {
                }.getType());
                if (baseH5TPassValue == null) return;
                if (baseH5TPassValue.getData() == null) return;
                // The same JSON is read again as H5ShareValueData, and the ShareInfo path is
                // copied into its page field for the presenter request.
                H5PassValue<H5ShareValueData> h5PassValueData1 = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<H5ShareValueData>>() {
                }.getType());
                if (h5PassValueData1 != null) {
                    H5ShareValueData valueData = h5PassValueData1.getData();
                    valueData.setPage(baseH5TPassValue.getData().getPath());
                    h5PassValueData1.setData(valueData);
                    ShareInfo shareInfo = baseH5TPassValue.getData();
                    // Share type 1 goes to shareWithData for a non-WeChat target and 2 with isWx
                    // true; 3 and 4 go to shareLink for QQ and Qzone; other values do nothing.
                    switch (shareInfo.getShareType()) {
                        case 1:
                            shareWithData(h5PassValueData1.getData(), shareInfo, false);
                            break;
                        case 2:
                            shareWithData(h5PassValueData1.getData(), shareInfo, true);
                            break;
                        case 3:
                            shareLink(shareInfo,false);
                            break;
                        case 4:
                            shareLink(shareInfo,true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case TYPE_STATUS_BAR:
                BaseH5TPassValue<H5TitleInfo> baseH5TPassValue1 = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<H5TitleInfo>>() {
                }.getType());
                // Reset first so a request with no status_bar value leaves isDark null and no
                // style is applied.
                isDark = null;
                if (baseH5TPassValue1 != null && baseH5TPassValue1.getData() != null && !TextUtils.isEmpty(baseH5TPassValue1.getData().getStatus_bar())) {
                    //去请求H5透明状态栏
                    isDark = !baseH5TPassValue1.getData().isStatusbarLight();
                    LogUtils.logInfo("-----------------isDarkByEs =  4 " + isDark);
                    activity.setStatusBarTransparency(isDark);
                }
                LogUtils.logInfo("-----------------isDarkByEs =  3 " + isDark);
                if (pValue != null) {
                    // The caller's callback receives the parsed value even when it is null or
                    // without status_bar.
                    pValue.getOneT(baseH5TPassValue1);
                }
                break;
            case TYPE_NOTIFICATION:
                //开启通知
                if (!NotificationUtils.isNotificationEnabled(activity)) {
                    InsufficientPointsDialog dialog = new InsufficientPointsDialog();
                    dialog.show(activity, com.calvator.car.R.mipmap.icon_logo, "开启通知", "重要提醒，优惠信息早知道", "立即开启",
                            () -> initStartup());
                }
                break;
            case TYPE_BACK_INFO:
                BaseH5TPassValue<H5BackInfo> h5BackInfoPassValue = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<H5BackInfo>>() {
                }.getType());
                if (h5BackInfoPassValue != null && h5BackInfoPassValue.getData() != null) {
                    // A second parse as Object keeps the raw data exactly as the page sent it,
                    // since that is what is sent back later.
                    BaseH5TPassValue<Object> jsonMap = AppUtils.fromJsonWithType(data, new TypeToken<BaseH5TPassValue<Object>>() {
                    }.getType());
                    backData = jsonMap.getData();
                    // Only inform "1" makes the next onPageFinished send backData; any other value
                    // turns the one-shot reply off.
                    informEnabled = TextUtils.equals("1", h5BackInfoPassValue.getData().getInform());
                }
                break;
            case TYPE_CLOSE_PAGE:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case TYPE_NAVIGATION:
                H5PassValue<StoreMapBean> mapBeanH5PassValue = AppUtils.fromJsonWithType(data, new TypeToken<H5PassValue<StoreMapBean>>() {
                }.getType());
                StoreMapBean mapBean = null;
                if (mapBeanH5PassValue != null) {
                    mapBean = mapBeanH5PassValue.getData();
                }
                // All of address, longitude and latitude must be non-empty; otherwise a toast says
                // the store data is wrong.
                if (mapBean != null && !TextUtils.isEmpty(mapBean.getAddress())
                        && !TextUtils.isEmpty(mapBean.getLongitude())
                        && !TextUtils.isEmpty(mapBean.getLatitude())) {
                    Intent intent1 = new Intent(activity, NavigationActivity.class);
                    intent1.putExtra("endlon", mapBean.getLongitude());
                    intent1.putExtra("endlat", mapBean.getLatitude());
                    intent1.putExtra("endName", mapBean.getAddress());
                    activity.startActivity(intent1);
                } else AppUtils.showToast(activity, "所选门店信息有误");
                // 导航处理后同样回传SourceActivity信息
            case TYPE_SOURCE_ACTIVITY:
                EXH5TPassValue exh5TPassValue = new EXH5TPassValue();
                // Replies with pageType "16" and the current point name from AppStateViewModel,
                // which ACTION_SET_SOURCE_ACTIVITY sets and release clears.
                exh5TPassValue.setPageType(TYPE_SOURCE_ACTIVITY + "");
                H5SourceActivityInfo sourceActivityInfo = new H5SourceActivityInfo();
                sourceActivityInfo.setActivityCode(AppStateViewModel.getInstance().getPoiName());
                exh5TPassValue.setData(sourceActivityInfo);
                callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(exh5TPassValue));
                break;
            case TYPE_CHANNEL:
                EXH5TPassValue exh5TPassValue1 = new EXH5TPassValue();
                HashMap hashMap = new HashMap();
                // The channel is read from the application's UMENG_CHANNEL meta-data; this reply
                // sets no pageType.
                hashMap.put("channel", AppUtils.getMetaData(CNApplication.getInstance(), "UMENG_CHANNEL"));
                exh5TPassValue1.setData(hashMap);
                callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(exh5TPassValue1));
                break;
            default:
                break;
        }
    }

    private void callJsValue(EXH5TPassValue s) {
        scrollWebView.evaluateJavascript("javascript:getValueCommon('"+escapeJs(AppUtils.toJsonString(s))+"')",null);
    }

    // 转义JS单引号字符串中的反斜杠和单引号
    private static String escapeJs(String data) {
        // Backslashes are doubled before quotes are escaped; done the other way, the backslash
        // added before each quote would be doubled again. Example: a'b\c becomes a\'b\\c.
        if (data == null) return null;
        return data.replace("\\", "\\\\").replace("'", "\\'");
    }

    //-------------------------------------------------------------对外暴露的方法-------------------------------------------------------------

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are offered to the share helper first, then matched against the request codes
        // this bridge started.
        if (shareHelper != null) shareHelper.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo("--------------执行了代码 requestCode = " + requestCode + "----resultCode = " + resultCode);
        switch (requestCode) {
            case 108:
            case 100:
                // Both the add (108) and edit (100) screens can return either result code; the
                // returned car goes back with pageType "1".
                if (resultCode == 100 || resultCode == 108) {
                    if (!TextUtils.isEmpty(mAddCarCallBackName)) {
                        LoveCarData loveCarData = (LoveCarData) data.getExtras().getSerializable("bundle");
                        EXH5PassValue exh5PassValue = new EXH5PassValue();
                        exh5PassValue.setPageType("1");
                        exh5PassValue.getData().setCarInfo(loveCarData);
                        callJs(scrollWebView, plainWebView, mAddCarCallBackName, AppUtils.toJsonString(exh5PassValue));
                        mAddCarCallBackName = null;
                    }
                }
                break;
            case 109:
                if (resultCode == 109) {
                    // Request 109 is the car list from openPage case 7; a result whose bundle
                    // extra is not a LoveCarData is ignored and the callback stays set.
                    if (!TextUtils.isEmpty(mLoveCarCallBackName) && data != null) {
                        try {
                            LoveCarData loveCarData = (LoveCarData) data.getSerializableExtra("bundle");
                            EXH5TPassValue exh5TPassValue = new EXH5TPassValue();
                            // pageType here is the request type parsed most recently by
                            // handleNativeCall, not a fixed value.
                            exh5TPassValue.setPageType(this.actionType + "");
                            exh5TPassValue.setData(loveCarData);
                            callJs(scrollWebView, plainWebView, mLoveCarCallBackName, AppUtils.toJsonString(exh5TPassValue));

                            mLoveCarCallBackName = null;
                        } catch (ClassCastException e) {
                            // 数据类型不符时忽略
                        }
                    }
                }
                break;
            case 110:
                if (resultCode == 110) {
                    String city = (String) data.getExtras().get("city");
                    String cityCode = (String) data.getExtras().get("cityCode");
                    // The city goes back with pageType "20" only when a city callback exists and
                    // the city is not empty; the callback is cleared in any case for result code
                    // 110.
                    if (!TextUtils.isEmpty(mCityCallBackName) && !TextUtils.isEmpty(city)) {
                        EXH5PassValue exh5PassValue = new EXH5PassValue();
                        exh5PassValue.setPageType("20");
                        exh5PassValue.getData().setCityName(city);
                        exh5PassValue.getData().setCityCode(cityCode);
                        callJs(scrollWebView, plainWebView, mCityCallBackName, AppUtils.toJsonString(exh5PassValue));
                    }
                    mCityCallBackName = null;
                }
                break;
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen store comes back under "ARG_1" with pageType "18"; the callback
                    // is cleared after any RESULT_OK, even with no store.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("ARG_1")) {
                        StoreListRes.MaintainStoreListBeanBean shop = (StoreListRes.MaintainStoreListBeanBean) data.getExtras().getSerializable("ARG_1");
                        if (shop != null) {
                            EXH5PassValue exh5PassValue = new EXH5PassValue();
                            exh5PassValue.setPageType("18");
                            exh5PassValue.getData().setShopInfo(shop);
                            callJs(scrollWebView, plainWebView, mStoreCallBackName, AppUtils.toJsonString(exh5PassValue));
                        }
                    }
                    mStoreCallBackName = null;
                }
                break;
            default:
                break;
        }
    }

    public void callNative(String actionType, String data, String callbackName, ResultCallback2 pValue) {
        // The request is handed to TaskExecutor and not run in the caller; replies still reach the
        // page through callJs.
        TaskExecutor.getInstance().executeTask(() -> handleNativeCall(actionType, callbackName, data, pValue));
    }

    /**
     * 回传任务是否完成的状态
     */
    public void notifyShareState(String callbackName, boolean state) {
        // Sends {"state":"1"} or {"state":"0"} to the given callback; onResume uses it to report
        // task outcomes.
        BaseH5TPassValue baseH5TPassValue = new BaseH5TPassValue();
        Map map = new HashMap();
        map.put("state", state ? "1" : "0");
        baseH5TPassValue.setData(map);
        callJs(scrollWebView, plainWebView, callbackName, AppUtils.toJsonString(baseH5TPassValue));
    }

    public void release() {
        if (shareHelper != null){
            shareHelper=null;
        }
        // Clears the static WeChat hook so WXEntryActivity can no longer reach this bridge.
        if (WXEntryActivity.wxLoginCallBack != null) {
            WXEntryActivity.wxLoginCallBack = null;
        }

        // Each web view present loses its client and history, its child views are removed, and it
        // is destroyed; any error from destroy is caught.
        if (scrollWebView != null) {
            scrollWebView.setWebViewClient(null);
            scrollWebView.setWebViewClient(null);
            scrollWebView.clearHistory();
            this.scrollWebView.removeAllViews();
            try {
                this.scrollWebView.destroy();
            } catch (Throwable e) {

            }
            scrollWebView = null;
        }
        if (plainWebView != null) {
            plainWebView.setWebViewClient(null);
            plainWebView.clearHistory();
            this.plainWebView.removeAllViews();
            try {
                this.plainWebView.destroy();
            } catch (Throwable e) {

            }
            plainWebView = null;
        }

        if (sharePresenter != null){
            sharePresenter=null;
        }
        if (mLoadListener != null){
            mLoadListener=null;
        }
        if (activity != null) {
            activity = null;
        }
        if (wxApi != null) {
            wxApi = null;
        }
        // The point name is cleared last, so the source activity value does not outlive this page.
        AppStateViewModel.getInstance().setPoiName(null);
    }

    public void onResume() {
        // A pending login callback means the page asked for login; the reply goes out on the first
        // resume after that and the callback is then cleared.
        if (!TextUtils.isEmpty(mGoLoginCallBackName)) {
            if (AppUtils.isLoggedIn()) {
                //在此处就是已经登录了的
                userCode = PrefsUtil.getString("userCode");
                EXH5TPassValue exh5PassValue = new EXH5TPassValue();
                exh5PassValue.setPageType(TYPE_LOGIN + "");
                exh5PassValue.setData(new ExpeditedServiceReq());
                callJs(scrollWebView, plainWebView, mGoLoginCallBackName, AppUtils.toJsonString(exh5PassValue));
                LogUtils.logInfo("-----------------------mGoLoginCallBackName = " + mGoLoginCallBackName +"----data = " + AppUtils.toJsonString(exh5PassValue));
            } else {
                // Still logged out with a blocking request closes the page unless loginState is 2;
                // the block flag is reset either way.
                if (loginState != 2 && loginBlock) {
                    if (!AppUtils.isActivityFinished(activity)) {
                        activity.onBackPressed();
                    }
                    loginBlock = false;
                }
            }
            mGoLoginCallBackName = null;
        } else {
            // With loginState 2 and no pending callback, a changed user code sends a login update
            // to getValueCommon; for example stored "u1" and now "u2" sends once, then the
            // snapshot becomes "u2".
            if (loginState == 2) {
                LogUtils.logInfo("--------------回传登录信息 req = localUserCode = " + userCode);
                if (!TextUtils.equals(userCode, PrefsUtil.getString("userCode"))) {
                    userCode = PrefsUtil.getString("userCode");
                    final EXH5TPassValue req = new EXH5TPassValue();
                    req.setPageType(TYPE_LOGIN+"");
                    req.setData(new ExpeditedServiceReq());
                    LogUtils.logInfo("--------------回传登录信息 req = " + new Gson().toJson(req));
                    req.setData(new ExpeditedServiceReq());
                    callJs(scrollWebView, plainWebView, "getValueCommon", AppUtils.toJsonString(req));
                }
            }
        }

        // Only one task outcome is reported per resume: the countdown task is checked first and
        // the violation task is checked only when no countdown callback is pending.
        if (!TextUtils.isEmpty(mTimeoutCallBackName)) {
            //判断页面是否完成(必须显示了)
            if (CountDownView.isCountDownShown) {
                CountDownView.isCountDownShown = false;
                /////任务完成
                notifyShareState(mTimeoutCallBackName, true);
            } else {
                //任务没有完成
                notifyShareState(mTimeoutCallBackName, false);
            }
            mTimeoutCallBackName = null;
        } else if (!TextUtils.isEmpty(mViolationCallBackName)) {
            // The static completion flag is reset after reading so the next task starts as not
            // done.
            if (QueryTrafficViolationsActivity.mMissionCompleted) {
                QueryTrafficViolationsActivity.mMissionCompleted = false;
                /////任务完成
                notifyShareState(mViolationCallBackName, true);
            } else {
                //任务没有完成
                notifyShareState(mViolationCallBackName, false);
            }
            mViolationCallBackName = null;
        }
        // The brand callback from openPage case 17 is answered on every resume with just the last
        // request type as pageType; no brand data is sent.
        if (!TextUtils.isEmpty(mBrandCallBackName)) {
            EXH5TPassValue h5PassValue = new EXH5TPassValue();
            h5PassValue.setPageType(this.actionType + "");
            callJs(scrollWebView, plainWebView, mBrandCallBackName, new Gson().toJson(h5PassValue));
            mBrandCallBackName = null;
        }
    }

    public void onPageFinished() {
        // Sends the stored back data once, with pageType "2", before the common value notice.
        if (informEnabled) {
            informEnabled = false;
            EXH5TPassValue exh5PassValue = new EXH5TPassValue();
            exh5PassValue.setPageType("2");
            exh5PassValue.setData(backData);
            callJs(scrollWebView, plainWebView, "getValueCommon", AppUtils.toJsonString(exh5PassValue));
        }
        notifyCommonValue();
    }

    public void setLocationData(EXH5LocationData locationData) {
        this.mLocationData = locationData;
    }

    public void setLoginState(int loginState) {
        // Also takes a new user code snapshot, so onResume only reacts to changes made after this
        // call.
        this.loginState = loginState;
        userCode = PrefsUtil.getString("userCode");
    }

    public void postAction(String actionType, String dataJson, String callbackName) {
        // Like callNative, the action is handed to TaskExecutor.
        TaskExecutor.getInstance().executeTask(() -> doAction(actionType, dataJson, callbackName));
    }

    /*js调用安卓进行分享*/
    public void shareWithData(H5ShareValueData shareInfo, ShareInfo shareData, boolean isWx) {
        // Chooses one share form in priority order: cover image, plain image, background poster,
        // then H5 link with or without a thumbnail; the first non-empty URL wins.
        if (shareHelper == null) {
            shareHelper = ShareUtil.INSTANCE.socialHelper;
        }
        //如果存在封面图片
        if (!TextUtils.isEmpty(shareData.getCoverUrl())) {
            showLoading();
            // Loading is shown before the async load and hidden by the bitmap callback once the
            // load finishes.
            FrescoImageLoader.loadBitmapAsync(shareData.getCoverUrl(), bitmap -> shareBitmapWithInfo(isWx, shareData, bitmap));
            return;
        }
        //is  share bitmap
        if (!TextUtils.isEmpty(shareData.getImageUrl())) {
            showLoading();
            FrescoImageLoader.loadBitmapAsync(shareData.getImageUrl(), bitmap -> shareBitmap(isWx, bitmap));
            return;
        }
        //两种分享类型，一种是分享网页，另一种是分享海报，所以要先判断
        if (!TextUtils.isEmpty(shareData.getBgUrl())) {
                // The poster is built by SharePresenter; when the file is ready it is decoded and
                // shared as a mini program card, and the presenter drives the loading indicator
                // through this listener.
                mLoadListener = new BgImageLoader.LoadListener() {
                    @Override
                    public void onImageReady(String imagePath) {
                        hideLoading();
                        shareHelper.shareToWx(activity, ShareParamFactory.createMiniProgramParams(isWx, shareData.getTitle(), shareData.getPath(), BitmapUtils.decodeFile(imagePath), shareData.getH5Descr()), shareListener);
                    }

                    @Override
                    public void showLoadding() {
                        H5Bridge.this.showLoading();
                    }

                    @Override
                    public void hideLoadding() {
                        H5Bridge.this.hideLoading();
                    }
                };
            if (sharePresenter == null) {
                sharePresenter = new SharePresenter();
            }
            sharePresenter.setLoadListener(mLoadListener);
            sharePresenter.requestShare(shareInfo);
        } else {
            //is share h5 page link
            if (TextUtils.isEmpty(shareData.getH5ThumUrl())) {
                if (shareHelper != null) {
                    shareHelper.shareToWx(activity, ShareParamFactory.createWebPageParamsWithIcon(isWx, shareData.getH5Url(), com.calvator.car.R.mipmap.ic_launcher, shareData.getH5Title(), shareData.getH5Descr()), shareListener);
                }
            } else {
                //分享H5必要内容
                showLoading();
                FrescoImageLoader.loadBitmapAsync(shareData.getH5ThumUrl(), bitmap -> shareWebPage(isWx, shareData, bitmap));
            }
        }
    }

    public void showLoading() {
        // Does nothing after release, when activity is null.
        if (activity != null) {
            activity.showLoadding();
        }
    }

    /**
     * 从原生调用Js方法的公开方法
     */
    public void callJs(final NoScrollWebView qWeb, final WebView pWeb, final String jsString, final String data) {
        // Builds javascript:name('data') with the data escaped by escapeJs and runs it on the web
        // view through post, so the script runs on the UI thread; an empty function name sends
        // nothing.
        LogUtils.logInfo("----------------callbackName = " + jsString + "----callJsonData = " + data);
        if (TextUtils.isEmpty(jsString)) return;
        if (qWeb != null) {
            qWeb.post(() -> {
                // evaluateJavascript is only called from KitKat on; on older versions nothing is
                // run. The result value is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    qWeb.evaluateJavascript("javascript:" + jsString + "('" + escapeJs(data) + "')", value -> {

                    });
                }
            });
        } else if (pWeb != null) {
            pWeb.post(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pWeb.evaluateJavascript("javascript:" + jsString + "('" + escapeJs(data) + "')", value -> {
                    });
                }
            });

        }
    }

    public void showSimpleDialog(BaseActivity context, String channel, String appName, String linkAddress) {
        // The passed BaseActivity goes to ChannelNavigator.open with a null second argument.
        ChannelNavigator.open(context, null, channel, appName, linkAddress);
    }

    public int getLoginState() {
        return loginState;
    }

    public void hideLoading() {
        // Like showLoading, this does nothing once release has cleared the activity.
        if (activity != null) {
            activity.hideLoadding();
        }
    }

    public Boolean getDark() {
        return isDark;
    }


}
