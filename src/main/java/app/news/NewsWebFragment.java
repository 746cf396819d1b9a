/*
 * Hosts a web page in an X5 WebView and connects it to native code. initView configures the view
 * once, installs navigation and chrome handlers and registers a JavaScript bridge. It then asks
 * the presenter for data whenever no page has been loaded yet. loadUrl, the view method from the
 * contract, records whether a URL was actually loaded. Calls from the page go through JsBridge to
 * a shared WebBridge helper, which also receives this screen's resume, activity-result and destroy
 * events. Native results go back to the page through postJsCallback.
 */
package app.news;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.callback2.BackHandler;

import app.contract.NewsContract;

import app.fragment.PresenterActivity;

import app.jsbridge.WebBridge;

import app.presenter.DcdMessagePresenter;

import app.util.AppUtils;

import app.util.UrlConfig;

import com.czb.X5WebView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.entity.h5.EXH5PassValue;
import com.calvator.car.business.common.entity.h5.H5PassValue;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class NewsWebFragment extends PresenterActivity<NewsContract.View, DcdMessagePresenter> implements NewsContract.View, BackHandler {

    private X5WebView webView;
    private TextView titleView;
    /**
     * Created by the JsBridge constructor during initView, so it stays null until the view is set
     * up; the lifecycle callbacks skip it while it is null, and onDestroy clears it.
     */
    private WebBridge payHelper;

    /**
     * Written by setPageInfo; JsBridge.common stores the page's callback name here and the page
     * type in pageType.
     */
    private String pageData;
    private String pageType;

    /**
     * Reset to false by loadUrl on an empty URL, so the next initView asks the presenter again.
     */
    private boolean loaded = false; //是否已加载网页


    /**
     * Attaches an empty arguments bundle; no state is passed in through it.
     */
    public static NewsWebFragment newInstance() {
        Bundle bundle = new Bundle();
        NewsWebFragment f = new NewsWebFragment();
        f.setArguments(bundle);
        return f;
    }


    public void setPageInfo(String pageData, String pageType) {
        this.pageData = pageData;
        this.pageType = pageType;
    }

    @Override
    public void loadUrl(String url) {
        // An empty or null URL leaves the current page untouched and marks nothing as loaded, so
        // initView repeats the request when it runs again.
        if (TextUtils.isEmpty(url)) {
            loaded = false;
        } else {
            webView.loadUrl(url);
            loaded = true;
        }
    }

    @Override
    public boolean getOneBoolean() {
        // Back-key hook: true means the WebView stepped back in its history and consumed the
        // press; false leaves the press to the caller.
        return goBackInWebView();
    }

    @Override
    public void initView(View v) {


        // Setup runs only while webView is unset, so later calls to initView go straight to the
        // reload check at the end.
        if (webView == null) {
            webView = (X5WebView) v.findViewById(R.id.news_webview);

            //禁用默认的返回键事件
            mTitleUtil.setShowDefaultBack(false);

            //设置返回键回调
            mTitleUtil.setOnBackClickListener(v1 -> onBackClick(v1));

            //设置webview基础参数
            WebSettings ws = webView.getSettings();
            ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

            ws.setJavaScriptEnabled(true); // （必须）使网页支持JavaScirpt交互功能
            ws.setSavePassword(false); // 不让webview保存区密码

            ws.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js可以自动打开windows
            ws.setMinimumFontSize(ws.getMinimumFontSize()); // 最小字体
            ws.setAllowFileAccess(false); // 禁止访问本地文件
            ws.setTextSize(WebSettings.TextSize.NORMAL); // 设置默认字体大小

            // 5.0 以上版本按兼容模式加载混合内容（不加载 http 脚本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ws.setMixedContentMode(2);
            }
            ws.setDomStorageEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 滚动条覆盖在内容之上
            webView.setVerticalScrollbarOverlay(true);
            // Both URL-override paths show the title-bar back button whenever the page navigates.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any certificate error aborts the load instead of proceeding.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    mTitleUtil.setBackVisible(true);
                    return super.shouldOverrideUrlLoading(view, request);
                }

                /**
                 * 浏览器跳转应用
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mTitleUtil.setBackVisible(true);


                    // WeChat pay links are handed to the system as an ACTION_VIEW intent, and a
                    // toast takes the place of the hand-off when WeChat is missing; returning true
                    // in both branches keeps the WebView from loading the scheme itself.
                    if (url.startsWith("weixin://wap/pay?")) {
                        if (!AppUtils.isWeChatInstalled(self)) {
                            AppUtils.showToast(self, getResources().getString(R.string.uninstalled_wx));
                            return true;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // 微信支付页面需要带上 Referer
                    else if (url.startsWith("https://wx.tenpay.com")) {
                        // Tenpay pages are reloaded by hand with a Referer taken from
                        // UrlConfig.PROD_H5_URL_VAR, and returning true stops the WebView from
                        // also loading the bare URL.
                        Map<String, String> header = new HashMap<String, String>();
                        String referer = UrlConfig.PROD_H5_URL_VAR;
                        header.put("Referer", referer);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            view.loadUrl(url, header);
                            return true;
                        }
                    }

                    // All other URLs get the default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // Falls back to the default poster if the bundled image can't be decoded.
                    try {
                        return BitmapFactory.decodeResource(
                                getResources(), R.mipmap.lod1);
                    } catch (Exception e) {
                        return super.getDefaultVideoPoster();
                    }
                }

                // Created on the first geolocation prompt that lacks permission, then reused for
                // later prompts.
                private RxPermissions permissionRequester;
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                    // With location permission already granted, the origin is allowed at once, and
                    // the final true asks the WebView to remember that choice.
                    if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && (!AppUtils.isAndroidQOrLater()
                                || ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        callback.invoke(origin, true, true);
                    } else {
                        // Otherwise the runtime permission is requested: coarse only before
                        // Android Q, coarse plus fine from Q on. The page's callback is answered
                        // once the request emits its result.
                        if (permissionRequester == null){
                            permissionRequester = new RxPermissions(self);
                        }
                        if (AppUtils.isAndroidQOrLater()){
                            permissionRequester.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                    .subscribe(state -> {
                                        if (state) {
                                            callback.invoke(origin, true, true);
                                        }else {
                                            callback.invoke(origin, true, true);
                                        }
                                    });
                        }else {
                            permissionRequester.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .subscribe(state -> {
                                        if (state) {
                                            callback.invoke(origin, true, true);
                                        }else {
                                            callback.invoke(origin, true, true);
                                        }
                                    });
                        }

                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Empty titles are ignored, so the current heading stays.
                    if (!TextUtils.isEmpty(title)) {
                        //设置标题
                        setTitle(title);
                    }
                }
            });
            // Pages reach the JsBridge methods under the name WebViewJavascriptBridge; building
            // the bridge here also creates payHelper.
            webView.addJavascriptInterface(new JsBridge((BaseActivity) getActivity()), "WebViewJavascriptBridge");

            titleView = (TextView) v.findViewById(R.id.txtTitle);
            titleView.setText("头条资讯");
            v.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        }
        // isFirst comes from the parent class; together with loaded, it makes the presenter fetch
        // again whenever no page has been shown yet.
        if (isFirst || !loaded) {
            presenter.requestDcdMessage();
        }
    }

    /**
     * 提供给H5调用的JS接口
     */
    public class JsBridge {

        /**
         * A soft reference lets the activity be collected under memory pressure; it is read only
         * once, in the constructor.
         */
        private SoftReference<BaseActivity> activityRef;

        public JsBridge(BaseActivity activity) {
            activityRef = new SoftReference<BaseActivity>(activity);
            // Replaces the screen-wide helper, so the most recently built bridge owns payHelper.
            payHelper = new WebBridge(activityRef.get(), webView);
        }

        @JavascriptInterface
        public void common(String data, String callback) {
            // Calls that arrive after the activity is gone or finishing are dropped.
            if (self == null || AppUtils.isActivityFinished(self)) {
                return;
            }
            // The pageType inside the JSON data selects the native action; a null parse result
            // ends the call.
            H5PassValue h5PassValue = AppUtils.fromJson2(data, H5PassValue.class);
            if (h5PassValue == null) {
                return;
            }
            String type = h5PassValue.getPageType();

            // The callback name is stored as pageData together with the type, and then the request
            // is forwarded to WebBridge with no extra argument.
            setPageInfo(callback, type);
            payHelper.callNative(type, data, callback, null);
        }

        @JavascriptInterface
        public void setValue(String data, String callback) {
            EXH5PassValue value = AppUtils.fromJson2(data, EXH5PassValue.class);
            if (value == null) {
                return;
            }
            // Same dispatch by pageType, but through the async entry point, without the
            // activity-finished check and without setPageInfo.
            payHelper.callNativeAsync(value.getPageType(), data, callback);
        }
    }


    @SuppressLint("NewApi")
    public void postJsCallback(final String callback, String familyName) {
        // Nothing is sent when the page supplied no callback name.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Posting moves the call onto the view's UI thread, where evaluateJavascript must run.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // familyName becomes the single string argument of the page function.
                evaluateJsCallback(callback, familyName);
            }
        });
    }

    /**
     * The result of goBackInWebView is ignored, so a click with no history does nothing.
     */
    private void onBackClick(View v) {
        //若webview能返回则返回
        goBackInWebView();
    }

    private void evaluateJsCallback(String funcName, String params) {
        // 转义参数,避免破坏 JS 字符串或被注入脚本
        String safeParams = String.valueOf(params).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped before quotes and line breaks, so the backslashes added for
        // those are not doubled. For params it's, the page runs cb('it\'s'). A null params arrives
        // as the text null, funcName goes in unescaped, and the returned value is ignored.
        webView.evaluateJavascript("javascript:" + funcName + "('" + safeParams + "')",
                value -> {
                });
    }


    //---------------    presenter    -----------------

    @Override
    public DcdMessagePresenter initPresenter() {
        return new DcdMessagePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started for the page are passed on only while the helper exists.
        if (payHelper != null) {
            payHelper.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        if (payHelper != null) {
            // Nulling the helper makes onResume and onActivityResult skip it after destroy.
            payHelper.destroy();
            payHelper = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payHelper != null) {
            // Lets the helper react each time the screen returns to the foreground.
            payHelper.onShow();
        }
    }


    /**
     * 处理webview返回上一页
     */
    public boolean goBackInWebView() {
        // After stepping back, the back button stays visible only if more history remains. For
        // example, with pages A, B and C, one back leaves B with the button shown; a second back
        // leaves A and hides it.
        if (webView.canGoBack()) {
            webView.goBack();
            if (!webView.canGoBack()){
                mTitleUtil.setBackVisible(false);
            }else {
                mTitleUtil.setBackVisible(true);
            }
            return true;
        }else {
            return false;
        }
    }
}
