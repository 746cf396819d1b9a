/*
 * Page-load callbacks for a BaseWebView: when enabled in configuration, each loaded resource URL
 * is passed to a module scanner for file checks. A load error replaces the page body with a fixed
 * message, and image auto-loading is switched on once a page finishes.
 */
package com.pingan.core.happy.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.ModulesScaner;
import com.pingan.core.happy.PAConfig;

public class BaseWebViewClient extends WebViewClient {
    private static final String TAG = BaseWebViewClient.class.getSimpleName();

    protected Context context;
    protected BaseWebView baseWebView;

    public BaseWebViewClient(Context context, BaseWebView baseWebView) {
        super();
        this.context = context;
        this.baseWebView = baseWebView;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        /*
         * 判断是否启用文件完整性校验，只有启用了才会处理
         */
        if ("true".equalsIgnoreCase(PAConfig.getConfig("isCheckFileMD5"))) {
            ModulesScaner.getInstance().onLoadResource(url);
        }

        PALog.i(TAG, "onLoadResource:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String summary = "你好，没找到页面，ffffff！";
        baseWebView.callJSDirectly("javascript:document.body.innerHTML=\"" + summary + "\"");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns automatic image loading on when it is off at page finish, so images load from that
        // point.
        if (!baseWebView.getSettings().getLoadsImagesAutomatically()) {
            baseWebView.getSettings().setLoadsImagesAutomatically(true);
        }
    }
}
