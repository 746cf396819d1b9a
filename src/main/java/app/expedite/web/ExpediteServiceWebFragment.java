/*
 * Shows an H5 service page in a ScrollWebView and connects it to native features: a JavaScript
 * interface named WebViewJavascriptBridge (added only when the start URL is empty or on the app's
 * own hosts), title-bar styling driven by page data and scroll offset, camera and file picking,
 * location, phone calls and payment redirects. A second X5WebView, set up by config and
 * PayWebViewClient, receives payment and pay-return pages. Native results reach the page through
 * callJs or presenter.callJsFunction, using the callbackName and pageType that the bridge or
 * setCallbackInfo last stored. initView must run first: it reads the arguments, binds the views,
 * calls presenter.init before the first loadWebView, and creates the PayReturnGuard that
 * page-finish callbacks and back handling use.
 */
package app.expedite.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.jsbridge.WebBridge;

import app.callback2.BackHandler;
import app.callback2.ConfirmDialogListener;
import app.callback2.ResultCallback2;

import app.config.AppStateViewModel;

import contract.ExpeditedServiceContract;

import app.fragment.ArgumentFragment;
import app.fragment.PresenterActivity;

import app.payment.PayReturnGuard;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.ConfirmDialog;
import app.util.LogUtils;
import app.util.PrefsUtil;
import app.util.UrlConfig;
import app.util.UrlUtil;
import app.util.UrlUtils;

import com.alipay.sdk.app.PayTask;
import com.czb.X5WebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseH5TPassValue;
import com.calvator.car.business.common.InviteFriendsShareActivity;
import com.calvator.car.business.common.entity.h5.EXCallbackToH5;
import com.calvator.car.business.common.entity.h5.EXH5LocationData;
import com.calvator.car.business.common.entity.h5.EXH5LocationPassValue;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.business.common.entity.h5.EXH5TPassValue;
import com.calvator.car.business.common.entity.h5.H5PassValue;
import com.calvator.car.business.common.entity.h5.H5TitleInfo;
import com.calvator.car.business.expedite.ExpediteServiceUploadMaterialActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.order.PaySuccessfulActivity;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.calvator.car.mvp.presenter.ExpeditedServicePresenter;
import com.calvator.car.ui.dialog.ChannelRedPackDialog;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.ui.dialog.PushDialog;
import com.calvator.car.ui.webview.ScrollWebView;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.alipay.sdk.util.H5PayResultModel;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.HttpUrl;

/**
 * 功能介绍：加急服务
 */
public class ExpediteServiceWebFragment extends PresenterActivity<ExpeditedServiceContract.View, ExpeditedServicePresenter> implements ExpeditedServiceContract.View, View.OnClickListener, ConfirmDialogListener, BackHandler, ResultCallback2<String> {

    /**
     * Written by createCaptureIntent each time a capture intent is built, and read in
     * onActivityResult when the chooser returns no data Uri. Being static, one value is shared by
     * every instance, so the most recent capture path wins.
     */
    public static String photoPath;
    private ScrollWebView webView;
    private X5WebView x5WebView;
    private TextView loadButton;
    private TextView titleView;
    private LinearLayout errorLayout;
    /**
     * Pending file-chooser callback stored by onShowFileChooser; the handled outcomes in
     * onActivityResult, onRequestPermissionsResult and onFileChooserCancel resolve it with a Uri
     * array or null, and it is not cleared afterwards.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Login state seen on the previous loadUrlIfChanged call; a flip forces a reload even when the
     * URL is unchanged.
     */
    private boolean loginState = false;
    /**
     * Request code of the chooser or camera intent started in doCarmera. Being final with a
     * constant initializer makes it a constant expression, which is what lets the switch in
     * onActivityResult use it as a case label.
     */
    public final int fileChooserRequestCode = 666;
    /**
     * Request code for the camera and storage permission request in requestCameraPermission;
     * onRequestPermissionsResult compares against it.
     */
    public final int permissionRequestCode = 555;
    /**
     * Set by updateTitleByPage for the task-center titles; case 121 of onActivityResult uses it to
     * request the FLJ206 popup again.
     */
    private boolean taskCenter = false;
    /**
     * Created in initView and used by updateTitleByPage and onActivityResult to request popups by
     * code.
     */
    private ChannelRedPackDialog redPackDialog;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_expedited_service;
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Dialog code 104 is the one callCustomerService gives its ConfirmDialog. The CALL intent
     * dials phoneNumber, which callPhone stores; on the callPhone path the dialog is shown only
     * after CALL_PHONE has been granted.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onConfirmClicked(int dialogCode) {
        if (dialogCode == 104) {
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
            startActivity(phoneIntent);
        }
    }

    @Override
    public void onConCancelClicked(int dialogCode) {
    }

    /**
     * 保存H5的回调名称和页面类型
     *
     * @param callbackName 供public方法接口使用
     * @param pageType     供public方法接口使用
     */
    @Override
    public void setCallbackInfo(String callbackName, String pageType) {
        // Both values are read later by onActivityResult to answer the page; setValue in JsBridge
        // resets them to null.
        this.callbackName = callbackName;
        this.pageType = pageType;

    }

    /**
     * 返回JavaScript的回调名称
     */
    @Override
    public String getCallbackName() {
        return callbackName;
    }

    /**
     * 提供JavaScript的原生回调名称
     */
    private String callbackName;

    /**
     * JavaScript函数名（可带对象路径）的格式
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * js 和 java交互的key
     */
    private String pageType;
    /**
     * serviceId and token are private, so the presenter reaches them only through the contract
     * getters and setters below.
     */
    private String serviceId;
    private String token;
    private boolean paySuccess = false;

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getPageType() {
        return pageType;
    }

    @Override
    public ExpeditedServicePresenter initPresenter() {
        return new ExpeditedServicePresenter();
    }

    @Override
    public ScrollWebView getWebViewView() {
        return webView;
    }

    @Override
    public String getCarId() {
        return carId;
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void setOrderNoValue(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    @Override
    public void setHasOrder(boolean hasOrder) {
        setHintVisible(hasOrder);
    }

    @Override
    public void setCurrentUrl(String url, String pageType) {
        setCallbackInfo(url, pageType);
    }

    @Override
    public void setWebLoading(boolean loading) {
        // progressBar is bound in initView, so this must not be called before that.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reloadPage() {
        // false keeps the current web view, its history and its bridge, and reloads lastCallUrl
        // through the presenter.
        loadWebView(false);
    }

    @Override
    public void setOrderNoForPay(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void manageErroLin(String state) {
        // state must be non-null. Only "1" shows the network-error panel with a reload button,
        // which calls reloadPage through onClick; any other value brings the web view back.
        if (state.equals("1")) {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            errorText.setText("网络异常");
            loadButton.setText("重新加载");
            loadButton.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the web view on demand and asks the presenter to load lastCallUrl with orderNo.
     * isClearHistory true takes the current view out of the layout and destroys it first, so a
     * fresh view with empty history is built. No view is built while webViewLayout is null (before
     * initView), yet loadH5Url is still called with whatever webView holds.
     */
    public void loadWebView(boolean isClearHistory) {
        if (isClearHistory) {
            if (webViewLayout != null) {
                webViewLayout.removeAllViews();
            }
            if (webView != null) {
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        }

        // Creation happens once per view: later calls with false skip this block and reuse the
        // same settings, clients and bridge.
        if (webView == null && webViewLayout != null) {
            webView = new ScrollWebView(self);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webViewLayout.addView(webView, layoutParams);
            // Scroll offsets drive updateTitleOnScroll and the push dialog's scrolling flag
            // through onWebScrollChanged.
            webView.setScrollViewListener((x, y, oldx, oldy) -> onWebScrollChanged(x, y, oldx, oldy));
            WebSettings webSettings = webView.getSettings();
            //适配字体大小
            webSettings.setTextZoom(100);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMinimumFontSize(webSettings.getMinimumFontSize());
            webSettings.setAllowFileAccess(false);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(2);
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(-1);
            webSettings.setTextZoom(100);
            webView.setVerticalScrollbarOverlay(true);
            // H5WebViewClient routes navigations and tracks cashier pages; chromeClient handles
            // progress, titles, file choosing, geolocation and new windows.
            webView.setWebViewClient(new H5WebViewClient());
            webView.setWebChromeClient(chromeClient);
            // 只对空地址或自家站点注入JS桥
            if (TextUtils.isEmpty(lastCallUrl) || isAppSiteUrl(lastCallUrl)) {
                // bridgeTrusted is set true for the first load here, and
                // H5WebViewClient.onPageStarted recomputes it for each page, so a later navigation
                // off the app's hosts keeps the interface attached but blocked. The JsBridge
                // constructor also creates bridgeHelper, so it is never created when the start URL
                // is elsewhere, which is why later uses check it for null.
                bridgeTrusted = true;
                webView.addJavascriptInterface(new JsBridge(self, this), "WebViewJavascriptBridge");
            }
        }
        if (presenter != null) {
            presenter.loadH5Url(webView, lastCallUrl, orderNo);
        }
    }

    /**
     * Host match is case-insensitive: the exact domain, any subdomain of it, or the host of
     * UrlConfig.PROD_API_URL_VAR. A host of "m." plus that domain passes the endsWith test, while
     * a host that merely ends in the same letters without the dot fails. URLs without a host, such
     * as "tel:" links, give null and return false.
     */
    private static boolean isAppSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase("appsite.example") || host.toLowerCase().endsWith(".appsite.example")
                || host.equalsIgnoreCase(Uri.parse(UrlConfig.PROD_API_URL_VAR).getHost()));
    }

    /**
     * WebViewClient of the main ScrollWebView. Its String overload of shouldOverrideUrlLoading
     * does the URL routing; onPageFinished keeps the cashier back guard and orderNo in step with
     * the current page.
     */
    public class H5WebViewClient extends WebViewClient {

        private H5WebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recomputed at each page start, so once the view leaves the app's hosts
            // JsBridge.common and setValue ignore calls. An empty URL counts as untrusted here,
            // unlike at creation in loadWebView.
            bridgeTrusted = !TextUtils.isEmpty(url) && isAppSiteUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload only refreshes the back button and defers to the base class; URL
            // routing lives in the String overload below.
            LogUtils.logDebug("---web---shouldOverrideUrlLoading = " + webView.canGoBack());
            updateBackButton(webView != null, webView.canGoBack(), backButton != null);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug("---web---H5WebViewClient url = " + url);
            // A new navigation turns the progress bar back on after goBackInWeb switched it off.
            backEnabled = true;
            // Branch order matters, since earlier prefix tests win. The first map prefix loads in
            // place; the map-app route scheme and the other map host are swallowed without
            // loading; URLs containing alipay.com go to handleAlipayUrl and are swallowed only if
            // it claims them; weixin pay links are swallowed; schemes other than http, https, ftp
            // and file open an external app; tenpay pages load in x5WebView; anything else stays
            // in this view.
            if (url.startsWith("http://m.amap.com")) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("androidamap://route")) {
                return true;
            } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                return true;
            } else if (url.contains("alipay.com") && handleAlipayUrl(url)) {
                //(1) 支付宝支持
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                //(2) 微信H5支持
                return true;
            } else if (!url.startsWith("http:") && !url.startsWith("https:")
                    && !url.startsWith("ftp://") && !url.startsWith("file://")) {
                String packageName = null;
                if (url.indexOf("://") > 0) {
                    packageName = url.substring(0, url.indexOf("://"));
                }
                try {
                    Intent i = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    // No activity resolves the URL, so the market details page for that name is
                    // opened instead.
                    if (self.getPackageManager().resolveActivity(i, 0) == null) {
                        i = new Intent("android.intent.action.VIEW");
                        i.setData(Uri.parse("market://details?id=" + packageName));
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);

                } catch (ActivityNotFoundException anfe) {
                    // Neither intent could start: with a known name an app-download web page for
                    // it loads in this view; otherwise false lets the view handle the URL itself.
                    if (!TextUtils.isEmpty(packageName)) {
                        view.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname="
                                + packageName);
                        return true;
                    } else {
                        return false;
                    }
                }
                // true: the URL was handed to another app and this view does not load it.
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    //把redirect_url作为Referer传给支付页面
                    String queryValue = HttpUrl.parse(UrlUtils.formatUrl(url)).queryParameter("redirect_url");
                    LogUtils.logDebug("---web---H5WebViewClient url = " + url + "  referer = " + queryValue);
                    // Referer is the redirect_url query value as queryParameter decodes it, or
                    // UrlConfig.H5_PAY_URL when that parameter is missing or empty.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", TextUtils.isEmpty(queryValue) ? UrlConfig.H5_PAY_URL : queryValue);
                    x5WebView.loadUrl(null, null);
                    // The page goes to the payment view x5WebView, not the view that asked;
                    // returning true keeps this view from loading it as well.
                    x5WebView.loadUrl(url, extraHeaders);
                } else {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        x5WebView.loadUrl(null);
                        x5WebView.loadUrl(url);
                    }
                }
                return true;
            } else {
                // 处理http和https开头的url
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Only when getHitTestResult returns null is the URL loaded explicitly; in both
                // cases false lets the view continue its own navigation.
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                }
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            boolean backflagTemp = false;
            // Cashier pages are recognised by the "/ver6.4.0/#/cashier" fragment. Finishing one
            // arms the give-up confirmation in backController and loads its pay-return tip;
            // finishing any other page disarms it, which goBackInWeb and goBackOrFinish read.
            if (!TextUtils.isEmpty(url) && url.contains("/ver6.4.0/#/cashier")) {
                backflagTemp = true;
            }
            boolean backflag = backflagTemp;
            backController.setCancelPending(backflag);
            if (backflag) {
                backController.loadPayReturnTip(url);
            }
            // orderNo follows the page: a URL such as "...?orderNo=A1" sets it to "A1", while a
            // URL without the parameter keeps the previous value.
            if (!TextUtils.isEmpty(AppUtils.getQueryParam(url, "orderNo"))) {
                orderNo = AppUtils.getQueryParam(url, "orderNo");
            }
            updateBackButton(webView != null, webView.canGoBack(), backButton != null);
            LogUtils.logDebug("---web---onPageFinished url = " + url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不再继续加载
            sslErrorHandler.cancel();
        }
    }

    /**
     * Back guard for the cashier flow, created in initView; page-finish callbacks, goBackOrFinish
     * and goBackInWeb use it without a null check, so it must exist before they run.
     */
    private PayReturnGuard backController;

    /**
     * Container the ScrollWebView is added to; loadWebView builds nothing while it is null.
     */
    private RelativeLayout webViewLayout;
    private LinearLayout titleLayout;
    private View hintView;
    private ProgressBar progressBar;
    private ImageView errorImage;
    private ImageView backButton;
    /**
     * Order number from ARG1, replaced by setOrderNoValue, setOrderNoForPay or an orderNo query
     * parameter on a finished page, and passed to the presenter on each load.
     */
    private String orderNo;
    private String carId;
    /**
     * URL the next loadWebView loads: ARG3 at first, then each URL passed to loadUrlIfChanged. Its
     * host decides whether the bridge is added, and its isRefresh parameter whether
     * handleRefreshUrl acts.
     */
    private String lastCallUrl;
    /**
     * Written at each page start and read by the JsBridge methods the page invokes; volatile makes
     * each write visible to whichever thread runs them.
     */
    private volatile boolean bridgeTrusted;
    private String acceptType;
    /**
     * From ARG5. When true the back button stays visible, updateBackButton does nothing, and a
     * back press with no web history closes the page.
     */
    private boolean showBack = false;
    /**
     * Last URL given to loadUrlIfChanged and the baseline for its change test; null at first, so
     * the first non-null URL always loads.
     */
    private String lastUrl;
    /**
     * Last value seen from the preference live data, seeded with the stored userCode in initView;
     * handleRefreshUrl compares against it.
     */
    private String refreshUrl = null;
    /**
     * One-shot reload request set through setNeedRefresh and consumed by refreshIfNeeded on the
     * next lazy load.
     */
    private boolean needRefresh = false;

    /**
     * False from a back press until the next overridden navigation; while false onProgressChanged
     * keeps the progress bar hidden.
     */
    private boolean backEnabled = true;
    /**
     * Tri-state: null means the current title data set no status bar colour, so getStatusBarDark
     * falls back to the bridge.
     */
    private Boolean statusBarDark;
    /**
     * From ARG6 or set by hideTitleBar; the title bar is then transparent and INVISIBLE.
     */
    private boolean titleTransparent = false;
    /**
     * Created by the JsBridge constructor; it stays null when no bridge was added, so uses outside
     * that constructor check it first.
     */
    private WebBridge bridgeHelper;

    /**
     * 更新返回按钮状态
     */
    private void updateBackButton(boolean hasWebView, boolean canGoBack, boolean isVisibility) {
        // With showBack the button is pinned visible by initView, so nothing here may hide it.
        if (showBack) {
            return;
        }
        // Otherwise the button shows exactly when the web view has history to go back to; nothing
        // changes without a web view or a button.
        if (hasWebView && isVisibility) {
            if (canGoBack) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用户变化时刷新页面
     */
    private void handleRefreshUrl(String url) {
        // Acts only when the current URL carries isRefresh=1. Example: refreshUrl "U1" and an
        // observed "U2" store "U2" and rebuild the web view with its history cleared; observing
        // "U2" again does nothing. Without the flag the observed value is not stored either.
        String isRefresh = UrlUtil.getQueryParam(lastCallUrl, "isRefresh");
        if (!TextUtils.equals("1", isRefresh)) {
            return;
        }
        if (!TextUtils.equals(refreshUrl, url)) {
            refreshUrl = url;
            loadWebView(true);
        }
    }

    private H5TitleInfo titleInfo;
    private boolean slideTitle = false;

    /**
     * 初始化标题
     */
    private void updateTitleLayout(boolean slide, H5TitleInfo data) {
        // slideTitle and titleInfo are kept for updateTitleOnScroll and applyTitleStyle.
        this.slideTitle = slide;
        this.titleInfo = data;
        if (webViewLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
            // Sliding titles drop the BELOW rule so the page runs under the title bar; otherwise
            // the page starts below titleLayout.
            if (slideTitle) {
                layoutParams.removeRule(RelativeLayout.BELOW);
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
            }
            webViewLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * True while the top (transparent) style is applied; updateTitleOnScroll flips it only when
     * the scroll offset crosses 60.
     */
    private boolean scrolled = false;

    /**
     * 处理Title滚动
     */
    public void updateTitleOnScroll(int h) {
        // Only sliding titles react to scrolling.
        if (!slideTitle) {
            return;
        }
        // Example: from scrolled false, y 10 applies the top style and sets scrolled; y 30 changes
        // nothing; y 61 applies the bottom style and clears it. An offset of exactly 60 counts as
        // top.
        if (h > 60) {
            if (scrolled) {
                scrolled = false;
                applyTitleStyle(false);
            }
        } else {
            if (!scrolled) {
                scrolled = true;
                applyTitleStyle(true);
            }
        }
    }

    /**
     * 根据H5返回的Title Data进行设置标题
     */
    public void applyTitleStyle(boolean top) {
        // Nothing happens until onTitleDataLoaded has stored title data.
        if (titleInfo == null) {
            return;
        }
        // Sliding titles switch between a transparent top style and an opaque bottom style; other
        // titles get one fixed opaque style.
        if (titleInfo.isSlide()) {
            updateTitleLayout(true, titleInfo);
            // Reset so that a style without a status bar colour lets getStatusBarDark fall back to
            // the bridge.
            statusBarDark = null;
            if (top) {
                // A dark top theme takes the dark back icon and a black title; otherwise the white
                // ones.
                if (titleInfo.isTopThemeDark()) {
                    mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
                    mTitleUtil.setTitleColor(Color.BLACK);
                } else {
                    mTitleUtil.setBackIcon(R.mipmap.icon_white_back);
                    mTitleUtil.setTitleColor(Color.WHITE);
                }
                mTitleUtil.setRightMenu(titleInfo.getText(), titleInfo.getIcon_top(), v -> onTopTitleClick(v));
                // The alpha change is posted to the title bar, so it runs later on the UI thread,
                // after this method returns.
                mTitleUtil.titleBar.post(() -> {
                    makeTitleTransparent();
                });

                if (!TextUtils.isEmpty(titleInfo.getStatus_bar_top())) {
                    // Status bar content is dark when the given colour is not light, e.g. a light
                    // status_bar_top value gives false.
                    statusBarDark = !titleInfo.isLight(titleInfo.getStatus_bar_top());
                    self.setStatusBarTransparency(statusBarDark);
                }
            } else {
                // Here the test is for a light theme: a light bottom theme takes the white back
                // icon and white title, any other the dark ones.
                if (titleInfo.isBottomThemeLight()) {
                    mTitleUtil.setBackIcon(R.mipmap.icon_white_back);
                    mTitleUtil.setTitleColor(Color.WHITE);
                } else {
                    mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
                    mTitleUtil.setTitleColor(Color.BLACK);
                }
                mTitleUtil.setRightMenu(titleInfo.getText(), titleInfo.getIcon_bottom(), v -> onBottomTitleClick(v));
                mTitleUtil.titleBar.post(() -> {
                    makeTitleOpaque();
                });

                if (!TextUtils.isEmpty(titleInfo.getStatus_bar_bottom())) {
                    statusBarDark = !titleInfo.isLight(titleInfo.getStatus_bar_bottom());
                    self.setStatusBarTransparency(statusBarDark);
                }
            }
        } else {
            // Non-sliding titles are fully opaque and keep the page below the title bar.
            mTitleUtil.setBackIcon(R.mipmap.icon_back_jt);
            mTitleUtil.setTitleColor(Color.BLACK);
            mTitleUtil.setBackgroundAlpha(255);
            mTitleUtil.setTitleAlpha(255);
            updateTitleLayout(false, titleInfo);
            mTitleUtil.setRightMenu(titleInfo.getText(), titleInfo.getIcon(), v -> onDefaultTitleClick(v));
        }
    }

    /**
     * Background and title text both go to alpha 0, the top style of a sliding title;
     * makeTitleOpaque below sets 255 for the bottom style.
     */
    private void makeTitleTransparent() {
        if (mTitleUtil != null) {
            mTitleUtil.setBackgroundAlpha(0);
            mTitleUtil.setTitleAlpha(0);
        }
    }

    private void makeTitleOpaque() {
        if (mTitleUtil != null) {
            mTitleUtil.setBackgroundAlpha(255);
            mTitleUtil.setTitleAlpha(255);
        }
    }

    /**
     * 隐藏TitleBar
     */
    public void hideTitleBar() {
        // INVISIBLE rather than GONE keeps the bar's layout space, so a page positioned below it
        // keeps its offset.
        titleTransparent = true;
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(self.getColorRes(R.color.transparent));
            titleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 提示View可见性
     */
    @Override
    public void setHintVisible(boolean visible) {
        if (visible) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so surrounding views keep their positions.
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理标题数据
     */
    public void onTitleDataLoaded(BaseH5TPassValue<H5TitleInfo> data) {
        // Ignored before the title util exists or without data.
        if (mTitleUtil == null || data == null) {
            return;
        }
        titleInfo = data.getData();
        // bgColor goes through Color.parseColor, which takes forms like "#FF0000" or "#80FF0000"
        // and throws IllegalArgumentException on others; no colour means white.
        if (!TextUtils.isEmpty(titleInfo.getBgColor())) {
            int color = Color.parseColor(titleInfo.getBgColor());
            mTitleUtil.setBackgroundColor(color);
        } else {
            int defaultColor = Color.WHITE;
            mTitleUtil.setBackgroundColor(defaultColor);
        }
        // scrolled is not updated here; while it is still false, the next scroll event at 60 or
        // less applies the top style a second time.
        applyTitleStyle(true);
    }

    /**
     * 顶部Title点击
     */
    private void onTopTitleClick(View v) {
        // Sends the title's tap data and tap type back to the page's getValueCommon; progressBar
        // is non-null only after initView, so clicks before it send nothing.
        BaseH5TPassValue value = new BaseH5TPassValue<>();
        value.setData(titleInfo.getTapData());
        value.setPageType(titleInfo.getTapType());
        if (progressBar != null) {
            presenter.callJsFunction(webView, "getValueCommon", AppUtils.toJsonString(value));
        }
    }

    /**
     * 底部Title点击
     */
    private void onBottomTitleClick(View v) {
        // Same payload as the top click; only the menu it is attached to differs.
        BaseH5TPassValue value = new BaseH5TPassValue<>();
        value.setData(titleInfo.getTapData());
        value.setPageType(titleInfo.getTapType());
        if (progressBar != null) {
            presenter.callJsFunction(webView, "getValueCommon", AppUtils.toJsonString(value));
        }
    }

    /**
     * 默认Title点击
     */
    private void onDefaultTitleClick(View v) {
        // Non-sliding titles send pageType "1" instead of the tap type.
        BaseH5TPassValue value = new BaseH5TPassValue<>();
        value.setData(titleInfo.getTapData());
        value.setPageType("1");
        if (progressBar != null) {
            presenter.callJsFunction(webView, "getValueCommon", AppUtils.toJsonString(value));
        }
    }

    public Boolean getStatusBarDark() {
        // Title data wins, then the bridge's dark mode, then null. Example: statusBarDark null
        // with a bridge reporting dark mode true gives true; with no bridge it gives null.
        return statusBarDark != null ? statusBarDark : bridgeHelper != null ? bridgeHelper.isDarkMode() : null;
    }

    /**
     * City last reported to the page; seeded from AppHelper in initView so an observation of the
     * same city is ignored.
     */
    private String cityName = null;
    /**
     * Mirrors onHiddenChanged; it starts true, so nothing is sent until the page has been shown.
     */
    private boolean hidden = true;
    /**
     * Set when a city change awaits delivery; cleared once sendLocationIfNeeded has sent it.
     */
    private boolean actionPending = false;

    /**
     * A repeated city name is ignored. Without a web view the change is dropped before being
     * stored, so cityName keeps the older value for the next comparison.
     */
    private void onCityChanged(String newCityName) {
        if (!TextUtils.equals(cityName, newCityName)) {
            if (webView == null) {
                return;
            }
            cityName = newCityName;
            actionPending = true;
            sendLocationIfNeeded();
        }
    }

    public void sendLocationIfNeeded() {
        LogUtils.logError("---web---isHide = " + hidden + "----isActionH5 = " + actionPending);
        // Sends only when visible and a change is pending; otherwise the flag stays set until
        // onHiddenChanged(false) calls this again.
        if (hidden || !actionPending) {
            return;
        }
        EXH5LocationPassValue passValue = new EXH5LocationPassValue();
        // pageType "5" marks the location payload for getValueCommon.
        passValue.setPageType("5");
        // The city comes from AppHelper rather than the name passed to onCityChanged; latitude and
        // longitude are the "lat" and "log" preferences.
        passValue.getData().setCityName(AppHelper.getCity());
        passValue.getData().setLatitude(PrefsUtil.getString("lat"));
        passValue.getData().setLongitude(PrefsUtil.getString("log"));
        passValue.getData().setLocationCityName(AppHelper.getLocationCity());
        callJs(webView, "getValueCommon", AppUtils.toJsonString(passValue));
        actionPending = false;
    }

    private PushDialog pushDialog;

    /**
     * Returns true when the URL was taken over: either the payment SDK claims it, or it carries
     * order info while the payment app is missing and only a toast is shown. false lets
     * shouldOverrideUrlLoading continue with its later branches.
     */
    private boolean handleAlipayUrl(String url) {
        if (!(self instanceof Activity)) {
            return false;
        }
        PayTask alipay = new PayTask(self);
        String payInfo = alipay.fetchOrderInfoFromH5PayUrl(url);
        // No order info means the SDK does not see this as a payment URL.
        if (TextUtils.isEmpty(payInfo)) {
            return false;
        }
        if (!AppUtils.isAlipayInstalled(self)) {
            AppUtils.showToast(self, getResources().getString(R.string.uninstalled_zfb));
            return true;
        }
        // The SDK's result callback goes through onPayResult, which moves to the UI thread before
        // loading anything.
        return alipay.payInterceptorWithUrl(url, true, h5PayResultModel -> {
            onPayResult(h5PayResultModel);
        });
    }

    private void onPayResult(H5PayResultModel h5PayResultModel) {
        final String url = h5PayResultModel.getReturnUrl();
        // An empty return URL leaves both web views as they are; otherwise the return page loads
        // in the payment view x5WebView.
        if (!TextUtils.isEmpty(url)) {
            self.runOnUiThread(() -> {
                loadPageUrl(url);
            });
        }
    }

    private void loadPageUrl(String url) {
        x5WebView.loadUrl(url);
    }

    /**
     * Settings for the payment view only; the main ScrollWebView gets its own settings in
     * loadWebView. Downloads started in this view are handed to onDownloadStart.
     */
    private void config(X5WebView e) {
        e.setVerticalScrollBarEnabled(false);
        e.setHorizontalScrollBarEnabled(false);
        WebSettings ws = e.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setJavaScriptEnabled(true);
        ws.setTextZoom(100);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        //定位要求
        ws.setGeolocationEnabled(true);
        //取消保存密码
        ws.setSavePassword(false);
        //支持js调用JavaScript中的window.open()启动页面
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setMinimumFontSize(ws.getMinimumFontSize());
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setUseWideViewPort(true);//将图片调整到适合webView的大小
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setTextSize(WebSettings.TextSize.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(2);
        }
        ws.setSupportMultipleWindows(true);
        // App cache files live in the application's cache directory.
        ws.setAppCachePath(CNApplication.getInstance().getApplicationContext().getCacheDir().getAbsolutePath());
        ws.setAppCacheMaxSize(Long.MAX_VALUE); // This really means no limit
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        ws.setDefaultTextEncodingName("utf-8");
        e.setDrawingCacheEnabled(true);
        e.setDownloadListener(this::onDownloadStart);
    }

    /**
     * Type, length and disposition are ignored: the URL is handed to whatever browsable activity
     * can view it.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        self.startActivity(intent);
    }

    /**
     * Client of the payment view x5WebView. Each URL it is asked about, http and https included,
     * is first offered to an external activity; the view loads it itself only when no activity can
     * be started.
     */
    public class PayWebViewClient extends WebViewClient {

        private PayWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // webView here is the parameter, the payment view, not the field of the same name.
            LogUtils.logDebug("---web---urdl1 = " + url);
            // Weixin pay links without the app installed end with a toast and are not loaded.
            if (url.startsWith("weixin://wap/pay?")) {
                if (!AppUtils.isWeChatInstalled(self)) {
                    AppUtils.showToast(self, getResources().getString(R.string.uninstalled_wx));
                    return true;
                }
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebug("---web---url2 = " + e.getMessage());
                // No activity could take the URL, so false lets the payment view load it.
                return false;
            }
            // After handing the URL off, the payment view steps back one page if it can.
            if (webView != null && webView.canGoBack()) {
                LogUtils.logDebug("---web---url3 = ");
                webView.goBack();
            }
            LogUtils.logDebug("---web---url4 = ");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Unlike H5WebViewClient, the pay-return tip is loaded for every finished page, and
            // webView below is the main ScrollWebView field, so the back button reflects that
            // view's history.
            super.onPageFinished(view, url);
            boolean backflagTemp = false;
            if (!TextUtils.isEmpty(url) && url.contains("/ver6.4.0/#/cashier")) {
                backflagTemp = true;
            }
            boolean backflag = backflagTemp;
            backController.setCancelPending(backflag);
            backController.loadPayReturnTip(url);
            if (!TextUtils.isEmpty(AppUtils.getQueryParam(url, "orderNo"))) {
                orderNo = AppUtils.getQueryParam(url, "orderNo");
            }
            updateBackButton(webView != null, webView.canGoBack(), backButton != null);
            LogUtils.logDebug("---web---onPageFinished url = " + url);
        }
    }

    /**
     * java调用JavaScript回调
     */
    @Override
    public void callJs(ScrollWebView webView, String code, String callJsonData) {
        // Only identifiers, optionally dotted, pass JS_FUNCTION_NAME: "app.cb_1" matches while
        // "cb()" or "a;b" do not, so the name cannot add calls or statements to the script. Null,
        // empty or non-matching names are dropped without an error.
        if (!TextUtils.isEmpty(code) && JS_FUNCTION_NAME.matcher(code).matches()) {
            LogUtils.logError("------------callbackName = " + code + "callJsonData = " + callJsonData);
            // Posted to the view's thread; for code "app.cb" and data {"a":1} the script is
            // app.cb('{"a":1}'). The evaluation result is ignored.
            webView.post(() -> webView.evaluateJavascript("javascript:" + code + "('" + callJsonData + "')", value -> {
            }));
        }
    }

    /**
     * From the chooser params: true sends doCarmera straight to the camera.
     */
    private boolean captureEnabled;

    /**
     * Arguments ARG1, ARG2, ARG3 and ARG5 are read back in initView.
     */
    public static ExpediteServiceWebFragment newInstance(String orderNo, String carId, String loadUrl, boolean showBack) {
        ExpediteServiceWebFragment expediteServiceFragment = new ExpediteServiceWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG1", orderNo);
        bundle.putString("ARG2", carId);
        bundle.putString("ARG3", loadUrl);
        bundle.putBoolean("ARG5", showBack);
        expediteServiceFragment.setArguments(bundle);
        return expediteServiceFragment;
    }

    /**
     * Only the URL and ARG6 are set; ARG6 true makes initView hide the title bar.
     */
    public static ExpediteServiceWebFragment newInstanceWithFlag(String loadUrl, boolean transparentTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG3", loadUrl);
        bundle.putBoolean("ARG6", transparentTitle);
        ExpediteServiceWebFragment expediteServiceFragment = new ExpediteServiceWebFragment();
        expediteServiceFragment.setArguments(bundle);
        return expediteServiceFragment;
    }

    @Override
    public void initView(View view) {
        // titleLayout doubles as a done-once flag: a later call with it already bound does
        // nothing.
        if (titleLayout == null) {
            redPackDialog = new ChannelRedPackDialog(this, this);
            orderNo = getString("ARG1");
            carId = getString("ARG2");
            // lastCallUrl is set before loadWebView below, which needs it for the bridge decision.
            lastCallUrl = getString("ARG3");
            LogUtils.logDebug("---web---setLastCallUrl = initView lastCallUrl " + lastCallUrl);
            showBack = getBoolean("ARG5", false);
            titleTransparent = getBoolean("ARG6", false);
            //初始化View
            titleLayout = (LinearLayout) view.findViewById(R.id.title);
            if (titleTransparent) {
                titleLayout.setBackgroundColor(self.getColorRes(R.color.transparent));
                titleLayout.setVisibility(View.INVISIBLE);
            } else {
                titleLayout.setBackgroundColor(self.getColorRes(R.color.white));
            }
            webViewLayout = (RelativeLayout) view.findViewById(R.id.webViewLayouts);
            hintView = view.findViewById(R.id.oderHintView1);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            errorLayout = (LinearLayout) view.findViewById(R.id.erroLin);
            errorImage = (ImageView) view.findViewById(R.id.erroImage);
            errorText = (TextView) view.findViewById(R.id.erroTex);
            loadButton = (TextView) view.findViewById(R.id.loadBut);
            loadButton.setOnClickListener(this);
            backButton = (ImageView) view.findViewById(R.id.back);
            if (showBack) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            backButton.setOnClickListener(this);
            x5WebView = new X5WebView(self);
            config(x5WebView);
            // The payment view is configured before any URL routing can send a page to it.
            x5WebView.setWebViewClient(new PayWebViewClient());
            // The presenter is initialised before the first load asks it to loadH5Url.
            presenter.init();
            loadWebView(false);
            // With no URL argument, a HomePageActivity host supplies its bottom-tab URL, and
            // loadUrlIfChanged loads it in place of the empty first request.
            if (TextUtils.isEmpty(lastCallUrl)) {
                if (getActivity() instanceof HomePageActivity) {
                    loadUrlIfChanged(((HomePageActivity) getActivity()).getBottomUrl());
                }
            }

            // Seeded so that a first live-data value equal to the current user code does not
            // rebuild the page.
            refreshUrl = PrefsUtil.getString("userCode");
            // Created after the first load was started; the page-finish callbacks that use it
            // arrive later on the UI thread.
            backController = new PayReturnGuard(self);
            // 监听是否需要刷新 回调
            AppStateViewModel.getInstance().getPreferenceStore().getLiveData().observe(this, url -> {
                handleRefreshUrl(url);
            });

            // Seeded so that a first city observation equal to the current city sends nothing.
            cityName = AppHelper.getCity();
            AppStateViewModel.getInstance().observeCityName(this, newCityName -> onCityChanged(newCityName));
        }

    }

    /**
     * 支持WebView滑动通知
     */
    private void onWebScrollChanged(int x, int y, int oldx, int oldy) {
        // The vertical offset drives the sliding title.
        updateTitleOnScroll(y);
        // The push dialog is only ever told true from here.
        if (pushDialog != null && webView.isScrolling()) {
            pushDialog.setScrolling(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The title back button goes through goBackInWeb(false), so with showBack and no history
        // it closes the page.
        if (id == R.id.back) {
            goBackInWeb(false);
        } else if (id == R.id.loadBut) {
            reloadPage();
        }
    }

    /**
     * With capture requested the camera opens directly; otherwise a chooser offers content of
     * acceptType plus the camera as an extra entry. Either way createCaptureIntent has just set
     * photoPath for onActivityResult.
     */
    private void doCarmera() {
        Intent i;
        if (captureEnabled) {
            i = createCaptureIntent();
        } else {
            Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT); //选取文件(文件、图片/照片、音频、视频)
            intent1.addCategory(Intent.CATEGORY_OPENABLE);
            intent1.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            i = Intent.createChooser(intent1, "choose files");
            i.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{createCaptureIntent()});
        }
        startActivityForResult(i, fileChooserRequestCode);
    }

    /**
     * Photos go to DCIM/browser-photos, named by the current time in milliseconds plus ".jpg". The
     * camera writes through a FileProvider URI whose authority must match the app's provider, and
     * the write grant lets the camera app fill that file.
     */
    private Intent createCaptureIntent() {
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File browserImageFile = new File(pictureFile.getAbsolutePath() + File.separator + "browser-photos");//文件夹
        browserImageFile.mkdirs();//创建
        photoPath = browserImageFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";//照片路径
        File photoFile = new File(photoPath);
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(self, "com.calvator.car.fileprovider", photoFile));
        intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent2;
    }

    private String formatAcceptTypes(String[] types) {
        StringBuffer acceptTypes = new StringBuffer();
        for (int i = 0; i < types.length; i++) {
            acceptTypes.append(types[i]);
            acceptTypes.append(";");
        }
        acceptTypes.deleteCharAt(acceptTypes.length() - 1);
        return acceptTypes.toString();
    }

    /**
     * Used when the user declines the permission dialog; null resolves the pending chooser with no
     * file.
     */
    private void onFileChooserCancel() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
    }

    /**
     * Built at construction, before any view exists; its methods reach self, progressBar and
     * titleView only when the web view calls them.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        // Created on first use and reused for later prompts.
        private RxPermissions locationDialog;

        // Asks for coarse location and passes the outcome both as the permission and as whether to
        // remember it for this origin.
        private void requestLocationPermission(GeolocationPermissionsCallback callback, String origin) {
            if (locationDialog == null) {
                locationDialog = new RxPermissions(self);
            }
            locationDialog
                    .request("android.permission.ACCESS_COARSE_LOCATION")
                    .subscribe(granted -> callback.invoke(origin, granted, granted));
        }

        // Without fine location granted, an explanation dialog comes first and its confirm starts
        // the request; with it granted the origin is allowed at once.
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // 定位权限控制
            if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                new PermissionHitDialog(self, () -> {
                    requestLocationPermission(callback, origin);
                })
                        .setLocation(true)
                        .showHitDialog();
            } else {
                callback.invoke(origin, true, true);
            }
        }


        // Instead of a new window, the tapped link's URL from the hit test opens in an external
        // browsable activity; with no URL, false declines the window.
        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            String targetUrl = hitTestResult == null ? null : hitTestResult.getExtra();
            if (TextUtils.isEmpty(targetUrl)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            self.startActivity(intent);
            return true;
        }

        // Example: 40 after a link shows the bar at 40; 100, or any value while backEnabled is
        // false, hides it.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100 || !backEnabled) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        // Empty titles keep the previous one; others also drive popups and title visibility
        // through updateTitleByPage.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                updateTitleByPage(title);
            }
        }

        // Falls back to the base poster if decoding throws.
        @Override
        public Bitmap getDefaultVideoPoster() {
            // 视频播放时加载的图片
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lod1);
            } catch (Exception e) {
                return super.getDefaultVideoPoster();
            }
            return bitmap;
        }

        // Params and callback are stored before the permission flow, because doCarmera may run
        // later from onRequestPermissionsResult and reads them. Returning true tells the view the
        // callback will be answered; declining the dialog resolves it with null.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallback = filePathCallback;
            acceptType = formatAcceptTypes(fileChooserParams.getAcceptTypes());
            captureEnabled = fileChooserParams.isCaptureEnabled();
            if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                new PermissionHitDialog(self, () -> {
                    requestCameraPermission();
                }, () -> {
                    onFileChooserCancel();
                })
                        .setCamera(true)
                        .setStorage(true)
                        .showHitDialog();
            } else {
                doCarmera();
            }
            return true;
        }

        // All three permissions share request code 555; onRequestPermissionsResult opens the
        // chooser only if each is granted. The toast appears at the same time as the system
        // prompt.
        private void requestCameraPermission() {
            ActivityCompat.requestPermissions(self, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, permissionRequestCode);
            AppUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
        }
    };

    /**
     * Results go to bridgeHelper and pushDialog for any request code before this screen's own
     * handling. Apart from the chooser code, each case expects resultCode to equal its request
     * code and otherwise does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridgeHelper != null) {
            bridgeHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (pushDialog != null) {
            pushDialog.onActivityResult(requestCode, resultCode, data);
        }
        Uri results = null;
        switch (requestCode) {
            case fileChooserRequestCode:
                // A picked item returns its Uri in data; a camera shot returns none, so the file
                // at photoPath is used and announced to the media scanner.
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        results = data.getData();
                    }
                    if (results == null) {
                        try {
                            // A null photoPath makes new File throw NullPointerException, which
                            // the catch turns into a toast.
                            File photoFile = new File(photoPath); //将保存图片的路径转化为文件
                            if (photoFile.exists()) {
                                results = Uri.fromFile(photoFile); // 将文件转化为Uri对象
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, results);//这是一个动作扫描，扫描完之后结束，通过sendBroadcast发送
                                self.sendBroadcast(mediaScanIntent);
                            }
                        } catch (Exception e) {
                            AppUtils.showToast(self, "获取照片异常 请重试！");
                        }
                    }
                    //将图片的路径回传到h5中
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(new Uri[]{results});
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled chooser is resolved with null.
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                }
                break;
            case 109:
                if (109 != resultCode) {
                    break;
                }
                reloadPage();
                break;
            case 110:
                if (110 != resultCode) {
                    break;
                }
                // Defaults come from the saved location preferences; a RASeleteAddress in the
                // "bundle" extra overrides all of them and supplies the name, which is otherwise
                // empty.
                String districtName = PrefsUtil.getString("province");
                String city = PrefsUtil.getString("city");
                String addrStr = PrefsUtil.getString("addrStr");
                String lat = PrefsUtil.getString("lat");
                String lon = PrefsUtil.getString("log");
                Serializable serializable = data.getSerializableExtra("bundle");
                String name = "";
                if (serializable != null) {
                    if (serializable instanceof RASeleteAddress) {
                        RASeleteAddress data1 = (RASeleteAddress) serializable;
                        addrStr = data1.getAddress();
                        city = data1.getCityName();
                        districtName = data1.getArea();
                        name = data1.getName();
                        lat = data1.getLat();
                        lon = data1.getLog();
                    }
                }
                EXCallbackToH5 exCallbackToH5 = new EXCallbackToH5();
                exCallbackToH5.setPageType(pageType);
                exCallbackToH5.getData().setName(name);
                exCallbackToH5.getData().setCityName(city);
                exCallbackToH5.getData().setCountyName(districtName);
                exCallbackToH5.getData().setAddress(addrStr);
                exCallbackToH5.getData().setLatitude(lat);
                exCallbackToH5.getData().setLongitude(lon);
                // Answered to callbackName with the stored pageType, both as setCallbackInfo last
                // set them.
                presenter.callJsFunction(webView, callbackName, AppUtils.toJsonString(exCallbackToH5));
                break;
            case 111:
                if (111 != resultCode) {
                    return;
                }
                if (data != null) {
                    // Only the extra refreshAct equal to "refreshAct" reloads; any other result
                    // leaves the page through goBackOrFinish.
                    if (!TextUtils.isEmpty(data.getStringExtra("refreshAct")) && data.getStringExtra("refreshAct").equals("refreshAct")) {
                        reloadPage();
                    } else {
                        goBackOrFinish();
                    }
                } else {
                    goBackOrFinish();
                }
                break;
            case 112:
                if (112 != resultCode) {
                    break;
                }
                // With no data the previous couponData is sent again; a result without "bundle"
                // clears it.
                if (data != null) {
                    if (data.getExtras().getSerializable("bundle") != null) {
                        couponData = (GetCashCouponInfoResData) data.getExtras().getSerializable("bundle");
                    } else {
                        couponData = null;
                    }
                }
                EXH5TPassValue value1 = new EXH5TPassValue<>();
                if (couponData != null) {
                    value1.setData(couponData);
                } else {
                    // No coupon selected: the page gets a placeholder with ticketName "不使用代金券" and
                    // empty true.
                    Map<String, Object> selectCoupon = new HashMap<>();
                    selectCoupon.put("ticketName", "不使用代金券");
                    selectCoupon.put("empty", true);
                    value1.setData(selectCoupon);
                }
                // Goes through callJs, so an invalid callbackName sends nothing.
                callJs(webView, callbackName, AppUtils.toJsonString(value1));
                break;
            case 114:
                if (114 != resultCode) {
                    return;
                }
                goBackOrFinish();
                break;
            case 121:
                if (121 != resultCode) {
                    return;
                }
                // Login state 2, which the bridge is given when created, skips the answer.
                if (bridgeHelper != null) {
                    if (bridgeHelper.getLoginState() == 2) {
                        return;
                    }
                }
                EXH5LocationPassValue locationPassValue = new EXH5LocationPassValue();
                locationPassValue.setPageType(getPageType());
                // The page gets the current userCode under its stored pageType; a task-center page
                // also re-requests its FLJ206 popup.
                locationPassValue.getData().setUserCode(PrefsUtil.getString("userCode"));
                presenter.callJsFunction(webView, callbackName, AppUtils.toJsonString(locationPassValue));
                if (taskCenter) { //判断是否为任务中心
                    redPackDialog.requestPopups("FLJ206"); //任务中心弹窗
                }
                break;
            default:
                break;
        }
    }

    /**
     * 普通权限变更
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the code callPhone uses; only the single CALL_PHONE result is checked before the
        // call dialog is shown.
        if (3 == requestCode) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomerService(phoneNumber);
            } else {
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
            }
        } else if (permissionRequestCode == requestCode) {
            // Any denied permission resolves the chooser with null and stops; with all granted the
            // chooser or camera opens.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                    }
                    return;
                }
            }
            doCarmera();
        }
    }

    @Override
    public void openInviteFriends() {
        startActivity(InviteFriendsShareActivity.class);
    }

    @Override
    public void getOneT(String url) {
        // Loads the URL only when it or the login state changed since the previous call.
        loadUrlIfChanged(url);
    }

    @Override
    public void openUrl(String url) {
        // Opens another screen of this class with the URL under the key requestUrl.
        Map<String, String> map = new HashMap<>();
        map.put("requestUrl", url);
        startActivity(ExpediteServiceWebFragment.class, map);
    }

    @Override
    public void callCustomerService(String phone) {
        // Code 104 routes the confirm click to onConfirmClicked, which dials.
        ConfirmDialog dialog = new ConfirmDialog(104, "拨打客服电话", phone, "拨打");
        dialog.setListener(this);
        dialog.show(self);
    }

    /**
     * 拨打电话
     */
    @Override
    public void callPhone(String phone) {
        // Stored first, because the permission result for code 3 reads it later.
        phoneNumber = phone;
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE}, 3);
            AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            callCustomerService(phoneNumber);
        }
    }

    @Override
    public void refreshBridge(boolean refresh) {
        // The refresh argument is not used; the bridge resends its default value.
        if (bridgeHelper != null) {
            bridgeHelper.sendDefaultValue();
        }
    }

    @Override
    public void toLogin() {
        LogInActivity.startAct(this);
    }

    @Override
    public boolean getOneBoolean() {
        // true means the back press was taken by web history or a give-up dialog.
        return goBackInWeb(false);
    }

    /**
     * 根据页面标题处理弹窗和标题显示
     */
    @Override
    public void updateTitleByPage(String title) {
        // Reset on each title so a task-center flag does not outlive its page.
        taskCenter = false;
        if (!TextUtils.isEmpty(title)) {
            // Example: "会员福利" sets taskCenter and requests FLJ206; "年检代办" requests NJD003; "邀请好友"
            // hides the title text but keeps its space; other titles just show it.
            if (title.equals("年检代办")) {
                redPackDialog.requestPopups("NJD003");
                titleView.setVisibility(View.VISIBLE);
            } else if (title.equals("邀请好友")) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                if (title.equals("任务中心") || title.equals("会员福利")) {
                    taskCenter = true;
                    redPackDialog.requestPopups("FLJ206");
                }
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void openUploadMaterial(String orderNo) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        startActivity(ExpediteServiceUploadMaterialActivity.class, map);
    }

    @Override
    public void onDestroy() {
        // The payment view is detached from its client first so the teardown loads raise no
        // routing or back-guard callbacks; then it is blanked, cleared and destroyed, with any
        // Throwable from destroy swallowed.
        super.onDestroy();
        if (bridgeHelper != null) {
            bridgeHelper.destroy();
            bridgeHelper = null;
        }
        if (x5WebView != null) {
            x5WebView.setWebViewClient(null);
            x5WebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            x5WebView.clearHistory();
            x5WebView.removeAllViews();
            try {
                x5WebView.destroy();
            } catch (Throwable e) {
            }
            x5WebView = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible delivers any city change that arrived while hidden.
        this.hidden = hidden;
        sendLocationIfNeeded();
        if (pushDialog != null) {
            pushDialog.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onLazyLoading() {
        LogUtils.logError("----------------执行登录");
        // A pending reload runs before the bridge is told of resume and show.
        refreshIfNeeded();
        if (bridgeHelper != null) {
            bridgeHelper.onResume();
        }
        if (bridgeHelper != null) {
            bridgeHelper.onShow();
        }
    }

    private void refreshIfNeeded() {
        if (needRefresh) {
            // Cleared before reloading so one request causes one reload.
            needRefresh = false;
            reloadPage();
        }
    }

    /**
     * 关闭页面，支付页面需要先确认
     */
    public void goBackOrFinish() {
        // An open push dialog that takes the back press stops here.
        if (pushDialog != null && pushDialog.isBack()) {
            return;
        }
        // Outside the cashier the host's onBackPressed runs at once; on a cashier page the give-up
        // dialog asks first and runs it on confirm. getActivity may return null, and then nothing
        // happens.
        if (!backController.getCancelPending()) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        backController.showGiveUpDialog(() -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * 网页内返回，无法返回时按需关闭页面
     */
    public boolean goBackInWeb(boolean skipFinish) {
        // Progress stays hidden during the back navigation until the next overridden URL sets it
        // true again.
        backEnabled = false;
        if (webView != null && webView.canGoBack()) {
            // On a cashier page the give-up dialog decides first, its confirm going through
            // goBackOrFinish, and its return value becomes this method's result.
            if (backController.getCancelPending()) {
                return backController.showGiveUpDialog(() -> goBackOrFinish());
            }
            webView.goBack();
            // Without showBack the button is refreshed for the new history depth; with it the
            // button stays visible.
            if (!showBack) {
                updateBackButton(webView != null, webView.canGoBack(), backButton != null);
            }
            return true;
        }
        // No history: with showBack and skipFinish false the page is closed, yet the method still
        // returns false. Example: showBack false and no history does nothing and returns false.
        if (showBack && !skipFinish) {
            goBackOrFinish();
        }
        return false;
    }

    /**
     * 地址或登录状态变化时重新加载
     */
    public void loadUrlIfChanged(String url) {
        // Example: two calls with the same URL while logged out load once; after the user logs in,
        // a third call with that URL reloads. loginState is updated on every call, loaded or not.
        boolean loggedIn = AppUtils.isLoggedIn();
        LogUtils.logError("---web---setLastCallUrl lastCallUrl = " + lastCallUrl + "---- url = " + url + "---orderNo = " + orderNo);
        if (!TextUtils.equals(url, lastUrl) || loggedIn != loginState) {
            lastUrl = url;
            // lastCallUrl changes along with lastUrl so loadWebView and handleRefreshUrl see the
            // new page.
            lastCallUrl = url;
            LogUtils.logError("------------------setLastCallUrl = loadUrl");
            loadWebView(false);
        }
        loginState = loggedIn;
    }

    /**
     * Number for the call dialog, set by callPhone.
     */
    private String phoneNumber;

    /**
     * Coupon last returned for request 112; kept between results.
     */
    private GetCashCouponInfoResData couponData;

    private TextView errorText;

    /**
     * Object the page reaches as WebViewJavascriptBridge. Creating it also creates bridgeHelper
     * for the current webView with login state 2, and routes its channel callbacks to a new
     * PushDialog.
     */
    public class JsBridge {

        /**
         * Activity and page are held through SoftReference, so get() can return null after the
         * garbage collector clears them.
         */
        private SoftReference<BaseActivity> activityRef;
        private SoftReference<ArgumentFragment> pageRef;

        public JsBridge(BaseActivity activity, ArgumentFragment page) {
            this.activityRef = new SoftReference<>(activity);
            this.pageRef = new SoftReference<>(page);
            bridgeHelper = new WebBridge(activityRef.get(), webView);
            bridgeHelper.setLoginState(2);
            bridgeHelper.setChannelListener(url -> showPushDialog(url));
        }

        private void showPushDialog(String url) {
            // Each channel URL replaces any earlier pushDialog.
            pushDialog = new PushDialog(activityRef.get(), pageRef.get(), url);
            pushDialog.getPushData();
        }

        /**
         * H5通用调用
         */
        @JavascriptInterface
        public void common(final String h5dataJsonStr, final String callbackName) {
            BaseActivity activity = self;
            // Calls are ignored while the current page is off the app's hosts or the activity is
            // finishing; JSON that does not parse gives null and is ignored too.
            if (!bridgeTrusted || activity == null || AppUtils.isActivityFinished(activity)) return;
            H5PassValue pass = AppUtils.fromJson2(h5dataJsonStr, H5PassValue.class);
            if (pass != null) {
                String pageType = pass.getPageType();
                LogUtils.logDebug("---web---common h5dataJsonStr=" + h5dataJsonStr + ",callbackName=" + callbackName);
                // Stored before dispatch so that later activity results answer this callback.
                setCallbackInfo(callbackName, pageType);
                if (bridgeHelper != null) {
                    // Title data coming back from the bridge goes to handleTitleData.
                    bridgeHelper.callNative(pageType, h5dataJsonStr, callbackName, data -> {
                        handleTitleData(data);
                    });
                }

            }
        }

        private void handleTitleData(Object data) {
            if (data == null)
                return;
            // The callback object is expected to be a BaseH5TPassValue of H5TitleInfo; data
            // without an inner title is ignored.
            BaseH5TPassValue<H5TitleInfo> passData = (BaseH5TPassValue<H5TitleInfo>) data;
            if (passData == null || passData.getData() == null) {
                return;
            }
            onTitleDataLoaded(passData);
        }

        /**
         * 直接调用h5传给原生的值
         */
        @JavascriptInterface
        public void setValue(final String h5dataJsonStr, final String callbackName) {
            if (!bridgeTrusted) return;
            // Clears the stored callback before dispatch, so onActivityResult answers nothing
            // until setCallbackInfo stores a new one.
            ExpediteServiceWebFragment.this.callbackName = null;
            ExpediteServiceWebFragment.this.pageType = null;
            EXH5PassValue passValue = AppUtils.fromJson2(h5dataJsonStr, EXH5PassValue.class);
            if (passValue != null) {
                // The presenter decides whether the bridge also handles this pageType; if so, the
                // bridge gets location data carrying carId and pay way, or null when carId is
                // empty, before the async call.
                if (presenter.handlePageType(activityRef.get(), passValue, h5dataJsonStr, callbackName)) {
                    EXH5LocationData exh5LocationData = null;
                    if (!TextUtils.isEmpty(getCarId())) {
                        exh5LocationData = new EXH5LocationData();
                        exh5LocationData.setCurrentCarId(getCarId());
                        exh5LocationData.setAsPayWay(passValue.getData().getPayWay());
                    }
                    LogUtils.logError("---------------passValue = " + new Gson().toJson(exh5LocationData));
                    if (bridgeHelper != null) {
                        bridgeHelper.setLocationData(exh5LocationData);
                        bridgeHelper.callNativeAsync(passValue.getPageType(), h5dataJsonStr, callbackName);
                    }
                }
                // pageType "20" reports payment completion: the body is re-read as
                // PayCompletedRes, and any state other than "1" opens PaySuccessfulActivity and
                // finishes the host activity, while state "1" stays here.
                if ("20".equals(passValue.getPageType())) {
                    H5PassValue passValue1 = (H5PassValue) AppUtils.fromJsonWithType(h5dataJsonStr, new TypeToken<H5PassValue<PayCompletedRes>>() {
                    }.getType());
                    if (passValue1 != null && passValue1.getData() != null && !TextUtils.equals("1", ((PayCompletedRes) passValue1.getData()).getState())) {
                        PaySuccessfulActivity.startActvity(self, null, (PayCompletedRes) passValue1.getData());
                        ExpediteServiceWebFragment.this.getActivity().finish();
                    }
                }
            }
        }
    }

}
