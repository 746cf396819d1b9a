/*
 * Hosts H5 pages inside an in-app web view and connects them to native features: payment apps,
 * voucher selection, file and camera upload, title-bar styling and a guarded back action. The
 * static start helpers build the intent. initViews then either sends the URL to another page
 * activity or wires mWebView with H5WebViewClient, the wvcc chrome client and, for trusted hosts
 * only, the JsBridge interface. A second X5WebView built in code, mWXWebView, loads payment
 * redirect URLs so that WeChatPayWebViewClient can pass them to external apps. The volatile
 * mBridgeTrusted flag is recomputed at every page start and gates the bridge entry points, and
 * callbackName keeps the page's last callback so onActivityResult can answer the page later.
 */
package com.calvator.car.business.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.czb.WebPageNavigationActivity;
import com.czb.X5WebView;
import com.google.gson.reflect.TypeToken;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.base.javabean.BaseH5TPassValue;
import com.calvator.car.business.common.entity.WebPageNavigationJsObject;
import com.calvator.car.business.common.entity.h5.EXH5LocationData;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.business.common.entity.h5.EXH5ShareValue;
import com.calvator.car.business.common.entity.h5.EXH5TPassValue;
import com.calvator.car.business.common.entity.h5.H5CouponResData;
import com.calvator.car.business.common.entity.h5.H5PassValue;
import com.calvator.car.business.common.entity.h5.H5TitleInfo;
import com.calvator.car.business.order.PaySuccessfulActivity;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.SeleteVoucherActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.business.violation.dialog.ViolationPopupView;
import com.calvator.car.config.Config;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.ui.webview.ScrollWebView;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.payment.PayReturnGuard;

import com.lxj.xpopup.XPopup;

import app.util.NetworkHelper;
import app.util.TaskExecutor;
import app.util.UrlConfig;
import app.util.UrlUtil;
import app.util.AppUtils;
import app.util.UrlUtils;
import app.util.LogUtils;

import okhttp3.HttpUrl;

import app.jsbridge.WebBridge;

import com.tbruyelle.rxpermissions2.RxPermissions;

import activityhelper.ActivityHelper;

import com.alipay.sdk.util.H5PayResultModel;

public class WebViewActivity extends BaseMVVMActivity implements View.OnClickListener {

    /**
     * Intent extra keys. URL carries the page to load, TITLE an optional initial title, and
     * PASSVALUE a serialized EXH5LocationData that is handed to WebBridge before each asynchronous
     * bridge call.
     */
    public final static String URL = "URL";
    public final static String TITLE = "TITLE";
    public final static String PASSVALUE = "PASSVALUE";
    /**
     * Page-type strings compared with the pageType field of the page's JSON. "16" opens the plate
     * keyboard popup and TYPE20 runs the payment-result handling, both in onSetValue.
     */
    private static final String SETVALUES_SHOW_PN = "16";
    public final static String TYPE20 = "20";
    /**
     * PAYH5 is a boolean extra that arms the back guard from the first frame. loginBlock is a
     * query-parameter name: when the start URL carries it with value "1", the start helper sends
     * the user through login first.
     */
    public final static String PAYH5 = "PAYH5";
    public final static String loginBlock = "loginBlock";

    public final static String OrderType = "OrderType";
    /**
     * Name under which JsBridge is exposed to page JavaScript.
     */
    public static final String BRIDGE = "WebViewJavascriptBridge";

    /**
     * Fragments tested with contains(). Pages matching ZFB are skipped by the cashier check in
     * onPageFinished. A czb365 URL is handed to WebPageNavigationActivity. chengniu is the domain
     * that isChengniuHost trusts, and cashier marks the cashier route that arms the back guard.
     */
    public static final String ZFB = "mclient.alipay.com/cashier/mobilepay"; // 支付宝支付
    public static final String czb365 = "czb365.com";
    public static final String chengniu = "chengniu.com";
    public static final String epicc = "epicc.com.cn";
    public static final String cashier = "/ver6.4.0/#/cashier";
    /**
     * Secondary view for payment redirects; mWebView is the visible page.
     */
    private X5WebView mWXWebView;
    public ScrollWebView mWebView;
    private LinearLayout layout_share;

    private ProgressBar progressbar;
    private String mUrl;
    private volatile boolean mBridgeTrusted;
    /**
     * Last callback name the page passed to common or setValue. The voucher result in
     * onActivityResult answers through it, so a later bridge call replaces the target.
     */
    private String callbackName;
    private BasePopupView mXPopup;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex, loadBut;
    /**
     * Voucher returned by SeleteVoucherActivity; null means the user chose none.
     */
    private GetCashCouponInfoResData fullReductionData; // 代金券
    /**
     * Chooser state captured in onShowFileChooser and read by doCarmera after permissions are
     * granted.
     */
    private boolean showCameraIsCapture;
    /**
     * isShowURL becomes true once the first load started with a network connection; the reload
     * button reloads only while it is false. isppShow lets onProgressChanged show the progress
     * bar.
     */
    private boolean isShowURL = false, isppShow = true;
    private String showCameraType;
    private PushDialog pushDialog;
    private H5TitleInfo mH5TitleInfo;
    private boolean isTransparentTitle = false;
    private RelativeLayout mRelativeLayout;
    /**
     * One-shot suppression. After a URL is handed to an external app, this is cleared so the next
     * download callback does not also open a browser; onDownloadRequested re-arms it each time.
     */
    private boolean mIsDownload = true;
    /**
     * While its cancel-pending flag is set, back presses show a give-up dialog instead of
     * navigating.
     */
    private PayReturnGuard mBackPopupsUtil;
    private WebBridge mCommonUtil;
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; they must differ
     * from each other and from the voucher code 112.
     */
    public final int FILE_CHOOSER = 0x0000029A;
    public final int START_CAMERA = 0x0000022B;
    /**
     * Payment route of the last launch: "1" Alipay, "2" WeChat, "3" UnionPay startPay, "5"
     * UnionPay startSEPay.
     */
    public String asPayWay;
    private boolean isPay;
    /**
     * Location data taken from the PASSVALUE extra and pushed into WebBridge before each
     * callNativeAsync.
     */
    private EXH5LocationData mPassValue = null;
    /**
     * Updated from the orderNo query parameter of each finished page, only when that value is
     * non-empty, so it keeps the last order seen.
     */
    public String orderNo;
    public String Tn;
    /**
     * Exposed to pages as "czb". Once it has a key, every web-scheme navigation is reloaded with
     * that key and value sent as an extra request header.
     */
    private WebPageNavigationJsObject webPageNavigationJsObject;

    /**
     * Loads into mWXWebView rather than the visible page so that WeChatPayWebViewClient sees the
     * redirect chain. The Alipay return URL arrives here.
     */
    private void loadWechatUrl(String urlString) {
        mWXWebView.loadUrl(urlString);
    }

    /**
     * Client of mWXWebView. Every URL it is asked to load goes to the system as an ACTION_VIEW
     * intent. The URL is consumed unless launching throws, in which case the view loads it itself.
     */
    public class WeChatPayWebViewClient extends WebViewClient {
        private WeChatPayWebViewClient() {
        }

        @Override
        //重写网页跳转
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //微信支付
            LogUtils.logError("----------------url1 = " + url);
            // WeChat pay scheme: without WeChat installed, a toast is shown and the URL is
            // consumed. Otherwise the route is recorded as "2" and control falls through to the
            // generic intent launch below.
            if (url.startsWith("weixin://wap/pay?")) {
                if (!AppUtils.isWeChatInstalled(self)) {
                    AppUtils.showToast(self, getResources().getString(R.string.uninstalled_wx));
                    return true;
                } else {
                    asPayWay = "2";
                    isPay = true;
                    toPay(isPay);
                }
            }

            // NEW_TASK|SINGLE_TOP starts the target outside this task. Clearing mIsDownload stops
            // the next download callback from opening the same link in a browser.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                mIsDownload = false;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("----------------url2 = " + e.getMessage());
                // Returning false lets the view load the URL itself, for example when no activity
                // handles the scheme.
                return false;
            }
            // Stepping back removes the handed-off URL from this view's history.
            if (view != null && view.canGoBack()) {
                LogUtils.logError("----------------url3 = ");
                view.goBack();
            }
            LogUtils.logError("----------------url4 = ");
            return true;
        }
    }

    /**
     * Passed to the give-up dialog as its confirm action. It re-enters onBackPressed, whose
     * outcome then depends on PayReturnGuard's pending flag at that moment.
     */
    private void triggerBack() {
        onBackPressed();
    }


    /**
     * Client of the visible page. It routes map, payment and app-scheme links, tracks the cashier
     * route and the order number, and resets trust for each new page.
     */
    public class H5WebViewClient extends WebViewClient {
        private H5WebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recomputed for every page, so navigating away from a trusted host makes common and
            // setValue return early even though the interface stays registered. Debug mode trusts
            // every host.
            mBridgeTrusted = isChengniuHost(url) || UrlConfig.isDebugMode();
            LogUtils.logError("--------------onReceivedError onPageStarted");
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.logError("--------------onReceivedError onReceivedError");
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtils.logDebug("Url" + url);
            // Any page outside the ZFB path sets the guard to whether its URL contains the cashier
            // route. A URL containing "/ver6.4.0/#/cashier" arms the guard and loads its tip, and
            // a later order page disarms it. Pages on the ZFB path leave the flag as it was.
            if (!url.contains(ZFB)) {
                boolean isCashier = !TextUtils.isEmpty(url) && url.contains(cashier);
                mBackPopupsUtil.setCancelPending(isCashier);
                if (isCashier) {
                    mBackPopupsUtil.loadPayReturnTip(url);
                }
            }
            // Reads the parameter twice; an empty or absent value keeps the previous orderNo.
            if (!TextUtils.isEmpty(AppUtils.getQueryParam(url, "orderNo"))) {
                orderNo = AppUtils.getQueryParam(url, "orderNo");
            }
            LogUtils.logError("-------------------onPageFinished orderNo = " + orderNo + "----isPayH5 = " + mBackPopupsUtil.getCancelPending());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.logError("--------------------H5WebViewClient url = " + url);
            // Re-enables the progress bar for the navigation that follows.
            isppShow = true;
            // The three map-related prefixes: mobile map pages load in this same view, while the
            // app route scheme and the ditu pages are swallowed without opening anything.
            if (url.startsWith("http://m.amap.com")) {
                webView.loadUrl(url);
                return true;
            }
            if (url.startsWith("androidamap://route")) {
                return true;
            }
            if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                return true;
            }

            // 支付宝
            if (url.contains("alipay.com")) {
                if (handleAliPayUrl(url)) {
                    return true;
                }
            }

            // Swallowed in the visible view; the WeChat app is only launched from mWXWebView's
            // client.
            if (url != null && url.startsWith("weixin://wap/pay?")) {
                return true;
            }
            // Web schemes. A navigation object holding a key takes priority: the URL is reloaded
            // with that single header and consumed.
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp://") || url.startsWith("file://")) {
                if (webPageNavigationJsObject != null && webPageNavigationJsObject.getKey() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put(webPageNavigationJsObject.getKey(), webPageNavigationJsObject.getValue());
                    mWXWebView.loadUrl(url, map);
                    return true;
                }
                if (url.startsWith("https://wx.tenpay.com")) {
                    if (Build.VERSION.SDK_INT >= 8) {
                        String referer = HttpUrl.parse(AppUtils.normalizeUrl(url)).queryParameter("redirect_url");
                        LogUtils.logError("--------------------H5WebViewClient url = " + url + "  referer = " + referer);
                        Map<String, String> map = new HashMap<>();
                        map.put("Referer", TextUtils.isEmpty(referer) ? UrlConfig.DEFAULT_REFERER : referer);
                        mWXWebView.loadUrl(null, null);
                        mWXWebView.loadUrl(url, map);
                    } else {
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                            mWXWebView.loadUrl(null);
                            mWXWebView.loadUrl(url);
                        }
                    }
                    return true;

                } else {
                    // Other web URLs load explicitly only when there is no hit-test result.
                    // Returning false still lets the view carry on with the navigation itself.
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        webView.loadUrl(url);
                    }
                    return false;
                }
            } else { // 协议无法识别时，回退

                String packageName = null;
                if (url.indexOf("://") > 0) {
                    packageName = url.substring(0, url.indexOf("://"));
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    PackageManager pm = getPackageManager();
                    if (pm.resolveActivity(intent, 0) == null) { // uri不存在
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    mIsDownload = false;
                    return true;
                } catch (ActivityNotFoundException e) { // 未安装客户端
                    if (TextUtils.isEmpty(packageName)) { // 客户端不在了，返回false由系统处理
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                            webView.loadUrl(url);
                        }
                        return false;
                    }

                    webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName);
                    return true;
                }
            }
        }

        /**
         * 通知主机应用程序，使用SSL证书错误发生在同一个页面的WebView
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load; no page or dialog is shown here.
            handler.cancel();
        }

    }

    /**
     * PayTask extracts order info from the URL. When it finds none, false is returned and the
     * caller treats the link as an ordinary web URL. Without Alipay installed, a toast is shown
     * and the URL is consumed. Otherwise the route is recorded as "1" and the result of
     * payInterceptorWithUrl is returned, with its callback sending the return URL to
     * onAliPayResult.
     */
    private boolean handleAliPayUrl(String url) {
        final PayTask task = new PayTask(self);
        String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);

        if (TextUtils.isEmpty(orderInfo)) {
            return false;
        }

        if (!AppUtils.isAlipayInstalled(self)) {
            AppUtils.showToast(self, getResources().getString(R.string.uninstalled_zfb));
            return true;
        } else {
            isPay = true;
            toPay(isPay);
            asPayWay = "1";
        }

        return task.payInterceptorWithUrl(url, true, result -> onAliPayResult(result));
    }

    /**
     * The pay callback may run off the UI thread, so the return URL is posted with runOnUiThread.
     * Nothing happens when the return URL is empty or the activity is already finishing.
     */
    private void onAliPayResult(H5PayResultModel result) {
        String returnUrl = result.getReturnUrl();
        if (TextUtils.isEmpty(returnUrl)) {
            return;
        }
        if (!AppUtils.isActivityFinished(self)) {
            self.runOnUiThread(() -> loadWechatUrl(returnUrl));
        }
    }

    /**
     * Applied to both views. Text zoom is fixed at 100 so that the system font scale does not
     * change page layout, and zoom controls are off. DOM storage, the database and an app cache in
     * the app's cache directory (unbounded size) are enabled. Mixed content uses compatibility
     * mode from Lollipop on.
     */
    private void initWebView(final X5WebView webView) {
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);// 缩放功能
        webSettings.setBuiltInZoomControls(false); // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);

        webSettings.setGeolocationEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //设置webview推荐使用的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize());

        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCachePath(CNApplication.getInstance().getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setDrawingCacheEnabled(true);

        // Every download is routed to onDownloadRequested, which hands it to an external viewer.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength));

        // The scroll-change listener class is missing on older platforms. If it cannot be loaded,
        // the NoClassDefFoundError is swallowed and only push-dialog scroll tracking is lost.
        try {
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onWebViewScrolled(webView, v, scrollX, scrollY, oldScrollX, oldScrollY));
        } catch (NoClassDefFoundError ignored) {
        }
    }

    /**
     * Forwards X5WebView.isScrolling to the push dialog, if one exists.
     */
    private void onWebViewScrolled(X5WebView webView, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean isScrolling = webView.isScrolling();
        if (pushDialog != null) {
            pushDialog.setScrolling(isScrolling);
        }
    }

    /**
     * Opens the download URL in a browsable activity unless a handoff just cleared mIsDownload,
     * then re-arms the flag in both cases.
     */
    private void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (mIsDownload) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(content_url);
            startActivity(intent);
        }
        mIsDownload = true;
    }

    /**
     * Driven by ScrollWebView's listener; only the vertical offset matters to the title.
     */
    private void onScrollGradual(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        setTitleGradual(scrollY);
    }

    /**
     * True while the title shows its top (unscrolled) theme; it starts false, so the first call at
     * 60 or less applies the top theme.
     */
    private boolean mChangeTheme = false;

    /***
     * 滑动改变  flScroll  滑动距离
     */
    public void setTitleGradual(int flScroll) {
        if (!isTransparentTitle) {
            return;
        }
        int mFlScroll = flScroll;
        if (mFlScroll > 60) {
            if (mChangeTheme) {
                mChangeTheme = false;
                changeTheme(false);
            }
        } else {
            if (!mChangeTheme) {
                mChangeTheme = true;
                changeTheme(true);
            }
        }
    }

    /**
     * Created once in initViews and only for a trusted start URL. The constructor creates the
     * WebBridge stored in mCommonUtil and sends its push-channel data to showPushDialog. The
     * activity is held through a SoftReference.
     */
    public class JsBridge {
        private SoftReference<BaseActivity> activityRef;

        public JsBridge(BaseActivity activity) {
            this.activityRef = new SoftReference<>(activity);
            mCommonUtil = new WebBridge(activityRef.get(), mWebView);
            mCommonUtil.setChannelListener((pushData) -> showPushDialog(pushData));
        }

        /**
         * common  通用方法  对外暴露，JS 通过此方法调用到原生的各种逻辑
         */
        @JavascriptInterface
        public void common(String h5dataJsonStr, final String callbackName) {
            if (!mBridgeTrusted || self == null || AppUtils.isActivityFinished(self)) {
                return;
            }
            LogUtils.logDebug("---webPage---common h5dataJsonStr=" + h5dataJsonStr + ",callbackName=" + callbackName);
            H5PassValue mH5PassValue = AppUtils.fromJson2(h5dataJsonStr, H5PassValue.class);
            if (mH5PassValue != null) {
                String pageType = mH5PassValue.getPageType();
                setCallbackNamePageType(callbackName);
                if (mCommonUtil != null) {
                    mCommonUtil.callNative(pageType, h5dataJsonStr, callbackName, data -> {
                        handleTitleData(data);

                    });
                }
            }
        }

        /**
         * 处理标题逻辑
         */
        private void handleTitleData(Object data) {
            if (data != null) {
                BaseH5TPassValue<H5TitleInfo> mBaseH5TPassValue = (BaseH5TPassValue<H5TitleInfo>) data;
                if (mBaseH5TPassValue != null && mBaseH5TPassValue.getData() != null) {
                    bindTitle(mBaseH5TPassValue);
                }
            }
        }

        /**
         * 显示推送弹窗
         */
        private void showPushDialog(String pushData) {

            pushDialog = new PushDialog(activityRef.get(), null, pushData);
            pushDialog.getPushData();
        }

        /**
         * setValue   对外暴露，JS 通过此方法调用到原生的各种逻辑
         */
        @JavascriptInterface
        public void setValue(String h5dataJsonStr, final String callbackName) {
            LogUtils.logError("----------------------setValue---h5dataJsonStr = " + h5dataJsonStr + "---callbackName = " + callbackName);
            if (!mBridgeTrusted) {
                return;
            }
            mWebView.post(() -> handleShareData(h5dataJsonStr, callbackName));
        }

        /**
         * 处理 setValue 传来的数据
         */
        private void handleShareData(String h5dataJsonStr, String callbackName) {
            if (TextUtils.isEmpty(h5dataJsonStr)) {
                return;
            }
            EXH5ShareValue H5Share = AppUtils.fromJson2(h5dataJsonStr, EXH5ShareValue.class);
            setCallbackNamePageType(callbackName);
            if (H5Share == null || TextUtils.isEmpty(H5Share.getPageType())) {
                return;
            }
            if (TextUtils.equals(H5Share.getPageType(), "13")) {
                EXH5PassValue exH5PassValue = AppUtils.fromJson2(h5dataJsonStr,
                        EXH5PassValue.class);
                // payWay "3" calls startPay and "5" calls startSEPay, both with the page's tn; any
                // other value launches nothing. Both set the flag that onResume clears.
                if (exH5PassValue.getData().getPayWay().equals("3")) {
                    asPayWay = "3";
                    Tn = exH5PassValue.getData().getTn();//获取mTn值
                    // 处于开发阶段时使用测试模式，处于发布阶段时使用正常发布模式。
                    UPPayAssistEx.startPay(self, null, null, exH5PassValue.getData().getTn(), "00");
                    isPay = true;
                    toPay(isPay);
                } else if (exH5PassValue.getData().getPayWay().equals("5")) {
                    asPayWay = "5";
                    UPPayAssistEx.startSEPay(self, null, null, exH5PassValue.getData().getTn(), "00", "04");
                    isPay = true;
                    toPay(isPay);
                }
            } else if (TextUtils.equals(H5Share.getPageType(), "14")) {
                // 启动代金券页面
                EXH5TPassValue<H5CouponResData> message = (EXH5TPassValue<H5CouponResData>)
                        AppUtils.fromJsonWithType(h5dataJsonStr, new TypeToken<EXH5TPassValue<H5CouponResData>>() {
                        }.getType());
                if (message == null
                        || message.getData() == null) {
                    return;
                }
                // Logged-out users are sent to login instead, and no answer is sent to the page.
                if (AppUtils.isLoggedIn()) {
                    // The amount defaults to 0.0 when it is empty or unparsable: "12.50" gives
                    // 12.5, while "abc" gives 0.0.
                    double amount = 0.00;
                    if (message != null && !TextUtils.isEmpty(message.getData().getAmount())) {
                        try {
                            amount = Double.parseDouble(message.getData().getAmount());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    GetCashCouponInfoResData checkedData = message.getData().getCheckedCoupon();
                    Intent i = new Intent(self, SeleteVoucherActivity.class);
                    i.putExtra("intent1", amount);
                    i.putExtra(UrlConfig.TOKEN_CODE_T, message.getData().getServiceCode());
                    i.putExtra("ARG_3", TextUtils.equals("1", message.getData().getIsVipVoucher()));
                    Bundle mBundle = new Bundle();
                    // The coupon the page had already checked is attached only when the page sent
                    // one. The result returns under request code 112.
                    if (checkedData != null) {
                        mBundle.putSerializable("bundle", checkedData);
                    }
                    i.putExtras(mBundle);
                    startActivityForResult(i, 112);
                } else {
                    LogInActivity.startAct(self);
                }
            } else {
                if (mCommonUtil != null) {
                    if (mPassValue != null) {
                        mCommonUtil.setLocationData(mPassValue);
                    }
                    mCommonUtil.callNativeAsync(H5Share.getPageType(), h5dataJsonStr, callbackName);
                }
            }
            TaskExecutor.getInstance().executeTask(() -> {
                onSetValue(activityRef.get(), H5Share.getPageType(), h5dataJsonStr,
                        callbackName);
            });
        }
    }

    /**
     * Runs on TaskExecutor for every setValue message. "16" replaces any open popup with a
     * ViolationPopupView that an outside tap cannot dismiss. TYPE20 parses a PayCompletedRes and
     * decides whether the order has finished paying.
     */
    public void onSetValue(BaseActivity activity, String pageType, String json,
                           String callbackName) {
        if (SETVALUES_SHOW_PN.equals(pageType)) { //显示号牌键盘
            if (mXPopup != null) {
                mXPopup.dismiss();
            }
            mXPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(new ViolationPopupView(self))
                    .show();
        } else if (TYPE20.equals(pageType)) {  // 跳转支付详情页面
            H5PassValue<PayCompletedRes> H5PassValue = (H5PassValue<PayCompletedRes>) AppUtils.fromJsonWithType(json, new TypeToken<H5PassValue<PayCompletedRes>>() {
            }.getType());
            if (H5PassValue != null && H5PassValue.getData() != null) {
                // State "1" is ignored outright. Each order-type branch below then lists further
                // states that stop here. For example, a DLJY order in state "8" returns, while
                // state "2" goes on to the success page.
                if (!TextUtils.equals("1", H5PassValue.getData().getState())) {

                    Config.OrderType orderType = Config.OrderType.findNameByValue(H5PassValue.getData().getOrderType());
                    if (orderType == Config.OrderType.PQ) {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState())) {
                            return;
                        }
                    } else if (orderType == Config.OrderType.DLJY || orderType == Config.OrderType.JSJ) {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState()) || TextUtils.equals("8", H5PassValue.getData().getState())) {
                            return;
                        }
                    } else if (orderType == Config.OrderType.NJDB) {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState())
                                || TextUtils.equals("15", H5PassValue.getData().getState())) {
                            return;
                        }
                    } else if (orderType == Config.OrderType.XC || orderType == Config.OrderType.XBY || orderType == Config.OrderType.YK) {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState())
                                || TextUtils.equals("3", H5PassValue.getData().getState()) || TextUtils.equals("8", H5PassValue.getData().getState())) {
                            return;
                        }
                    } else if (orderType == Config.OrderType.VIP || orderType == Config.OrderType.STOREDVALUECARD) {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState())
                                || TextUtils.equals("6", H5PassValue.getData().getState())) {
                            return;
                        }
                    } else {
                        if (TextUtils.equals("0", H5PassValue.getData().getState()) || TextUtils.equals("1", H5PassValue.getData().getState())) {
                            return;
                        }
                    }

                    // The guard is cleared before onBackPressed so that leaving the cashier does
                    // not raise the give-up dialog.
                    PaySuccessfulActivity.startActvity(self, mPlateNumber, H5PassValue.getData());
                    mBackPopupsUtil.setCancelPending(false);
                    onBackPressed();
                }
            }
        }
    }

    /**
     * h5 页面时 根据该返回状态进行对相应的内容进行设置
     */
    public void bindTitle(BaseH5TPassValue<H5TitleInfo> data) {
        if (mTitleUtil == null) {
            return;
        }
        if (data == null) {
            return;
        }
        mH5TitleInfo = data.getData();
        if (!TextUtils.isEmpty(mH5TitleInfo.getBgColor())) {
            int bgColor = Color.parseColor(mH5TitleInfo.getBgColor());
            mTitleUtil.setBackgroundColor(bgColor);
        } else {
            mTitleUtil.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        changeTheme(true);
    }

    /**
     * Builds a javascript: URL with the JSON wrapped in single quotes: callback "cb" with {"a":1}
     * becomes javascript:cb('{"a":1}'). The evaluation result is ignored.
     */
    private void callJsFunction(String callbackName, String callJsonData) {
        String functionName = "javascript:" + callbackName + "('" + callJsonData + "')";
        mWebView.evaluateJavascript(functionName, value -> {
        });
    }

    /**
     * Only stores the flag; onResume resets it on the next resume.
     */
    public void toPay(boolean isPay) {
        this.isPay = isPay;
    }

    /**
     * Static path of the most recent camera target file, read back when the chooser returns
     * without data.
     */
    public static String mFilePath; // 拍照获取图片的路径

    /**
     * Chooser callback from the page. Each request must be answered once, and null signals
     * cancellation.
     */
    private ValueCallback<Uri[]> uploadMessage;

    /**
     * onCreateWindow opens the tapped link in an external browsable activity; without a hit-test
     * target it returns false and no window is created.
     */
    public WebChromeClient wvcc = new WebChromeClient() {
        private RxPermissions permissionHelper;

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            String targetUrl = hitTestResult == null ? null : hitTestResult.getExtra();
            if (TextUtils.isEmpty(targetUrl)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            self.startActivity(intent);
            return true;
        }

        // Shows the lod1 image as the video poster and falls back to the default when decoding
        // throws.
        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                return BitmapFactory.decodeResource(WebViewActivity.this.getResources(), R.mipmap.lod1);
            } catch (Exception e) {
            }
            return super.getDefaultVideoPoster();
        }

        // If fine location is not granted, coarse location is requested through RxPermissions and
        // the origin is answered when the result arrives; a grant is retained. With fine location
        // already granted, the origin is allowed at once.
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (permissionHelper == null) {
                    permissionHelper = new RxPermissions(self);
                }

                {
                    permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(
                            granted -> {

                                if (granted) {
                                    callback.invoke(origin, true, true);
                                } else {
                                    callback.invoke(origin, false, false);
                                }
                            });
                }
            } else {

                callback.invoke(origin, true, true);
            }
        }


        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String s) {
            super.onReceivedTitle(view, s);
            if (!TextUtils.isEmpty(s)) {
                setTitle(s);
                MobclickAgent.onPageStart(s);
                MobclickAgent.onPageEnd(s);
            }
        }

        // Keeps the callback and the accept and capture hints, then either opens the picker right
        // away or asks through PermissionHitDialog. Returning true commits this code to answering
        // uploadMessage, which is why every decline path sends null.
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        // for  5.0
        public boolean onShowFileChooser(final com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessage = filePathCallback;

            showCameraType = getAcceptTypeStr(fileChooserParams.getAcceptTypes());
            showCameraIsCapture = fileChooserParams.isCaptureEnabled();
            if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                new PermissionHitDialog(self, () -> {

                    requestCameraPermissions();

                }, () -> {

                    cancelFileUpload();

                }).
                        setStorage(true).
                        setCamera(true).
                        showHitDialog();
            }
            return true;
        }

        // The bar shows while progress is below 100 and isppShow allows it. At 100, or when
        // suppressed, it is hidden and showTiming is called.
        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (i != 100 && isppShow) {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(i);
            } else {
                LogUtils.logError("------------任务开始");
                showTiming();
                progressbar.setVisibility(View.GONE);
            }
            super.onProgressChanged(webView, i);
        }


        /**
         * 请求照相机权限
         */
        private void requestCameraPermissions() {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, START_CAMERA);
            AppUtils.showToast(self
                    , "请在设置权限管理中对该应用授予相机和SD卡读取权限");
        }

        /**
         * 取消上传
         */
        private void cancelFileUpload() {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
        }
    };

    /**
     * 选择拍照或从相册选择
     */
    private void doCarmera() {
        Intent i;
        if (showCameraIsCapture) {
            i = createCameraIntent();
        } else {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(TextUtils.isEmpty(showCameraType) ? "*/*" : showCameraType);

            Intent camera = createCameraIntent();
            i = Intent.createChooser(i, "choose files");
            Intent[] intents = {camera};
            i.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);

        }
        startActivityForResult(i, FILE_CHOOSER);
    }

    /**
     * 获得照相机intent
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();
        mFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.calvator.car.fileprovider", new File(mFilePath)));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return cameraIntent;
    }


    /**
     * 拼接accept，字符串类型
     */
    private String getAcceptTypeStr(String[] accepts) {
        StringBuffer typeBuff = new StringBuffer();
        for (int i = 0; i < accepts.length; i++) {
            typeBuff.append(accepts[i]);
            typeBuff.append(";");
        }
        typeBuff.deleteCharAt(typeBuff.length() - 1);
        return typeBuff.toString();
    }

    /**
     * Opens the page with no title or location data.
     */
    public static void startActivity(BaseActivity activity, String url) {
        startActivity(activity, url, null, null);
    }


    public static void startActivityByPay(BaseActivity activity, String url) {
        startActivityByPay(activity, url, null);

    }

    /**
     * Arms the back guard through PAYH5 and builds the URL with UrlConfig.buildH5Url from
     * "cashier" plus the given suffix, so "?orderNo=1" becomes buildH5Url("cashier?orderNo=1").
     * Does nothing for a null activity.
     */
    public static void startActivityByPay(BaseActivity activity, String url, String PlateNumber) {
        if (activity != null) {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean(PAYH5, true);
            mBundle.putString(URL, UrlConfig.buildH5Url("cashier" + url));
            mBundle.putString("PlateNumber", PlateNumber);
            activity.startActivity(WebViewActivity.class, mBundle);
        }
    }

    public static void startActivity(BaseActivity activity, String url, EXH5LocationData userInfo) {
        startActivity(activity, url, null, userInfo);
    }

    private String mPlateNumber;

    /**
     * An empty URL opens nothing. The normalized copy is used only to read query parameters, and
     * the raw URL goes into the extra. When loginBlock equals "1" the intent is passed to
     * LogInActivity; otherwise the page starts at once with the activity's in() transition.
     */
    public static void startActivity(BaseActivity activity, String url, String title, EXH5LocationData userInfo) {
        if (activity != null) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String newUrl = AppUtils.normalizeUrl(url);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, url);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(WebViewActivity.TITLE, title);
            }
            if (userInfo != null) {
                intent.putExtra(WebViewActivity.PASSVALUE, userInfo);
            }
            Map<String, String> params = UrlUtil.parseUrl(newUrl).params;
            if (params != null && TextUtils.equals("1", params.get(loginBlock))) {
                LogInActivity.startAct(activity, intent);
            } else {
                activity.startActivity(intent);
                activity.in();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean isExecutionTiming() {
        return false;
    }

    /**
     * The order matters. A missing intent or URL leaves at once, czb365 URLs and untrusted hosts
     * outside debug mode are handed to other activities, and only then are views, clients and
     * JavaScript interfaces set up. Interfaces are added before loadUrl so that the first page can
     * see them.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        if (getIntent() == null) {
            onBackPressed();
            return;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (getIntent().hasExtra(WebViewActivity.PASSVALUE)) {
            mPassValue = (EXH5LocationData) getIntent().getSerializableExtra(WebViewActivity.PASSVALUE);
        }
        mBackPopupsUtil = new PayReturnGuard(self);
        mBackPopupsUtil.setCancelPending(getIntent().getBooleanExtra(PAYH5, false));
        mUrl = getIntent().getStringExtra(URL);
        mPlateNumber = getIntent().getStringExtra("PlateNumber");
        if (TextUtils.isEmpty(mUrl)) {
            onBackPressed();
            return;
        }
        if (mUrl.contains(czb365)) {
            WebPageNavigationActivity.startActivity(this, mUrl);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mUrl) && !isChengniuHost(mUrl) && !UrlConfig.isDebugMode()) {
            WebPageActivityActivity.Companion.start(this, mUrl, null);
            finish();
            return;
        }

        ActivityHelper.init(this);
        setTitle("");
        findViewById(R.id.back).setOnClickListener(this);
        layout_share = findViewById(R.id.layout_share);
        layout_share.setVisibility(View.GONE);
        layout_share.setOnClickListener(this);
        progressbar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.webView);
        initWebView(mWebView);
        mRelativeLayout = findViewById(R.id.titleRel);
        mWebView.setScrollViewListener((scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollGradual(scrollX, scrollY, oldScrollX, oldScrollY));

        // Registered for every hosted page, unlike the bridge below.
        webPageNavigationJsObject = new WebPageNavigationJsObject();
        mWebView.addJavascriptInterface(webPageNavigationJsObject, "czb");

        // && binds tighter than ||, so this reads (non-empty and trusted) or debug.
        if (!TextUtils.isEmpty(mUrl) && isChengniuHost(mUrl) || UrlConfig.isDebugMode()) {
            mBridgeTrusted = true;
            mWebView.addJavascriptInterface(new JsBridge(this), BRIDGE);
        }
        mWebView.setWebViewClient(new H5WebViewClient());
        mWebView.setWebChromeClient(wvcc);

        mWXWebView = new X5WebView(this);
        initWebView(mWXWebView);
        mWXWebView.setWebViewClient(new WeChatPayWebViewClient());
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        // Offline, the error panel is shown but the URL still loads below. isShowURL stays false,
        // so the reload button later reloads the page.
        if (!NetworkHelper.getInstance().isNetworkConnected(CNApplication.getInstance())) {
            manageErroLin("1");
        } else {
            isShowURL = true;
        }
        setTitle(getIntent().getStringExtra(TITLE));
        // An empty result from UrlUtils.buildUrlWithParams shows a URL error and leaves.
        String newUrl = UrlUtils.buildUrlWithParams(mUrl);
        if (TextUtils.isEmpty(newUrl)) {
            AppUtils.showUrlError(this);
            onBackPressed();
            return;
        }
        mWebView.loadUrl(newUrl);
        LogUtils.logError("--------------------newUrl = 1 = " + newUrl);
    }

    /**
     * Lowercases the host of the normalized URL and accepts the domain itself, any subdomain, or
     * the host of UrlConfig.PROD_API_URL_VAR. A host of "pay." plus the domain passes, while one
     * that merely ends in the domain text without a dot before it fails. Empty URLs and URLs
     * without a host fail.
     */
    private static boolean isChengniuHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(AppUtils.normalizeUrl(url)).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(chengniu) || host.endsWith("." + chengniu) || host.equalsIgnoreCase(Uri.parse(UrlConfig.PROD_API_URL_VAR).getHost());
    }

    /**
     * "1" shows the network error panel and hides the page; any other value does the reverse. Both
     * paths clear isPay.
     */
    public void manageErroLin(String msg) {
        if (msg.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
            isPay = false;

        } else {
            mWebView.setVisibility(View.VISIBLE);
            erroLin.setVisibility(View.GONE);
            isPay = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommonUtil != null) {
            mCommonUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case FILE_CHOOSER: {        //返回文件
                // A cancel answers the chooser with null. Any other non-OK code returns without
                // answering it.
                if (Activity.RESULT_OK != resultCode) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                        }
                    }

                    return;
                }
                Uri result = null;
                if (data != null) {
                    result = data.getData();
                }
                // 部分机型选择图片可能不返回  data, 导致获取图片失败
                if (result == null) {
                    try {
                        File f = new File(mFilePath);
                        if (f.exists()) {
                            result = Uri.fromFile(f);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                        }
                    } catch (Exception e) {
                        AppUtils.showToast(self, "获取照片异常 请重试！");
                    }
                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(new Uri[]{result});
                }
                break;
            }
            // Acts only on result code 112. With no coupon, a placeholder with ticketName and
            // empty=true is sent instead, and the answer goes to the stored callbackName.
            case 112:   // 返回代金券
                if (resultCode == 112) {
                    if (data != null && data.getExtras().getSerializable("bundle") != null) {
                        fullReductionData = (GetCashCouponInfoResData) data.getExtras().getSerializable("bundle");
                    } else {
                        fullReductionData = null;
                    }
                    EXH5TPassValue sendMessage = new EXH5TPassValue<>();
                    if (fullReductionData != null) {
                        sendMessage.setData(fullReductionData);
                    } else {
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("ticketName", "不使用代金券");
                        mMap.put("empty", true);
                        sendMessage.setData(mMap);
                    }
                    onCallbackToH5(callbackName, AppUtils.toJsonString(sendMessage));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void observe() {

    }

    @Override
    public void onBackPressed() {
        if (pushDialog != null && pushDialog.isBack()) {
            return;
        }
        if (!mBackPopupsUtil.getCancelPending()) {
            if (mWebView != null) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    mWXWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    mWXWebView.clearHistory();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            mBackPopupsUtil.showGiveUpDialog(() -> triggerBack());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                onBackPressed();
                break;
            case R.id.loadBut:
                if (checkNetWork()) {
                    manageErroLin("0");
                    if (!isShowURL) {
                        mWebView.reload();
                        isShowURL = true;
                    }
                } else {
                    AppUtils.showToast(CNApplication.getInstance(), "请检查网络连接");
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mXPopup != null) {
            mXPopup.dismiss();
        }
        if (mCommonUtil != null) {
            mCommonUtil.destroy();
            mCommonUtil = null;
        }
        if (mWXWebView != null) {
            mWXWebView.setWebViewClient(null);
            mWXWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWXWebView.clearHistory();
            mWXWebView.removeAllViews();
            mWXWebView.destroy();
            mWXWebView = null;
        }
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                return;
            }
        }
        switch (requestCode) {
            case START_CAMERA:
                doCarmera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPay) {
            isPay = false;
        }
        if (mCommonUtil != null) {
            mCommonUtil.onShow();
        }
        if (mCommonUtil != null) {
            mCommonUtil.onResume();
        }
    }

    /**
     * An empty callback name is dropped. Posting to the view lets this be called from any thread.
     */
    public void onCallbackToH5(String callbackName, String callJsonData) {
        if (!TextUtils.isEmpty(callbackName)) {
            if (mWebView != null) {
                LogUtils.logError("------------callbackName = " + callbackName + "callJsonData = "
                        + callJsonData);
                mWebView.post(() -> callJsFunction(callbackName, callJsonData));

            }
        }
    }

    /**
     * Overwrites the stored name, so the last bridge call decides where later answers go.
     */
    public void setCallbackNamePageType(String callbackName) {
        this.callbackName = callbackName;
    }


    /**
     * 颜色变换
     */
    public void changeTheme(boolean isTop) {
        if (mH5TitleInfo == null) {
            return;
        }
        if (mTitleUtil == null) {
            return;
        }
        if (mH5TitleInfo.isSlide()) {

            switchTitle(true, mH5TitleInfo);
            if (isTop) {
                if (mH5TitleInfo.isTopThemeDark()) {
                    mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
                    mTitleUtil.setTitleColor(Color.BLACK);
                } else {
                    mTitleUtil.setBackIcon(R.mipmap.icon_white_back);
                    mTitleUtil.setTitleColor(Color.WHITE);
                }
                mTitleUtil.titleView.post(() -> {
                    resetTitleTransparent();
                });

                mTitleUtil.setRightMenu(mH5TitleInfo.getText(), mH5TitleInfo.getIcon_top(), (View view) -> {


                    onTitleClickTop(view);
                });
                if (!TextUtils.isEmpty(mH5TitleInfo.getStatus_bar_top())) {
                    // Passes the inverse of isLight for the configured top status-bar value.
                    self.setStatusBarTransparency(!mH5TitleInfo.isLight(mH5TitleInfo.getStatus_bar_top()));
                }
            } else {
                if (mH5TitleInfo.isBottomThemeLight()) {
                    mTitleUtil.setBackIcon(R.mipmap.icon_white_back);
                    mTitleUtil.setTitleColor(Color.WHITE);
                } else {
                    mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
                    mTitleUtil.setTitleColor(Color.BLACK);
                }
                mTitleUtil.titleView.post(() -> {
                    setTitleOpaque();
                });
                mTitleUtil.setRightMenu(mH5TitleInfo.getText(), mH5TitleInfo.getIcon_bottom(), (View view) -> {


                    onTitleClickBottom(view);
                });
                if (!TextUtils.isEmpty(mH5TitleInfo.getStatus_bar_bottom())) {
                    self.setStatusBarTransparency(!mH5TitleInfo.isLight(mH5TitleInfo.getStatus_bar_bottom()));
                }
            }
        } else {
            mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
            mTitleUtil.setTitleColor(Color.BLACK);
            mTitleUtil.setTitleAlpha(0xFF);
            mTitleUtil.setBackgroundAlpha(0xFF);
            mRelativeLayout.getBackground().mutate().setAlpha(0xFF);
            switchTitle(false, mH5TitleInfo);
            mTitleUtil.setRightMenu(mH5TitleInfo.getText(), mH5TitleInfo.getIcon(), (View view) -> {


                onTitleClickNormal(view);
            });
        }
    }


    private void resetTitleTransparent() {
        if (mTitleUtil != null) {
            mTitleUtil.setTitleAlpha(0);
            mTitleUtil.setBackgroundAlpha(0);
        }
    }

    private void setTitleOpaque() {
        if (mTitleUtil != null) {
            mTitleUtil.setTitleAlpha(0xFF);
            mTitleUtil.setBackgroundAlpha(0xFF);
        }
    }

    /**
     * All three menu handlers send the same payload: pageType "1" with the title's tapData, sent
     * to the fixed function getValueCommon.
     */
    private void onTitleClickNormal(View view) {
        BaseH5TPassValue sendMessage = new BaseH5TPassValue<>();
        sendMessage.setData(mH5TitleInfo.getTapData());
        sendMessage.setPageType("1");
        onCallbackToH5("getValueCommon", AppUtils.toJsonString(sendMessage));
    }

    private void onTitleClickTop(View view) {
        BaseH5TPassValue sendMessage = new BaseH5TPassValue<>();
        sendMessage.setData(mH5TitleInfo.getTapData());
        sendMessage.setPageType("1");
        onCallbackToH5("getValueCommon", AppUtils.toJsonString(sendMessage));
    }

    private void onTitleClickBottom(View view) {
        BaseH5TPassValue sendMessage = new BaseH5TPassValue<>();
        sendMessage.setData(mH5TitleInfo.getTapData());
        sendMessage.setPageType("1");
        onCallbackToH5("getValueCommon", AppUtils.toJsonString(sendMessage));
    }

    /**
     * Besides storing the state that setTitleGradual checks, a transparent title drops the BELOW
     * rule so the page extends under the title bar; otherwise the page is placed below the
     * titleRel layout.
     */
    private void switchTitle(boolean isTransparentTitle, H5TitleInfo h5TitleInfo) {
        this.isTransparentTitle = isTransparentTitle;
        this.mH5TitleInfo = h5TitleInfo;
        if (mWebView != null) {
            RelativeLayout.LayoutParams webviewLp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            if (this.isTransparentTitle) {
                webviewLp.removeRule(RelativeLayout.BELOW);
            } else {
                webviewLp.addRule(RelativeLayout.BELOW, mRelativeLayout.getId());
            }
            mWebView.setLayoutParams(webviewLp);
        }

    }

}
