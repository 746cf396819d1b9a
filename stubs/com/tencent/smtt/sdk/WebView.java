// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): a frame holding a system
// android.webkit.WebView; calls go on to it, and its page and browser events go on to the X5-style clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Puts one system android.webkit.WebView inside a FrameLayout and forwards loading, navigation,
 * history, cache and JavaScript calls to it; getView returns that inner view. getSettings wraps
 * its settings on the first call and returns the same wrapper after that. setWebViewClient and
 * setWebChromeClient install system clients that call the X5-style client. Requests, certificate
 * errors, handlers and file-chooser parameters are wrapped in the X5 interfaces, and this frame,
 * not the inner view, is passed as the WebView argument. Inner scroll changes reach the frame's
 * onScrollChanged, while getWebScrollY and setOnScrollChangeListener use the inner view's scroll.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private WebSettings settings;

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int ANCHOR_TYPE = 1;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int IMAGE_TYPE = 5;
        public static final int IMAGE_ANCHOR_TYPE = 6;
        public static final int SRC_ANCHOR_TYPE = 7;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        public static final int EDIT_TEXT_TYPE = 9;
        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        webView.destroy();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getProgress() {
        return webView.getProgress();
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    public int getWebScrollY() {
        return webView.getScrollY();
    }

    public void setDownloadListener(android.webkit.DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (webView != null) webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (webView != null) webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        webView.setOnScrollChangeListener(l);
    }

    public static String getCrashExtraMessage(Context context) {
        return "";
    }

    public WebSettings getSettingsExtension() {
        return getSettings();
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(webView.getSettings());
        return settings;
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = webView.getHitTestResult();
        return new HitTestResult(r == null ? 0 : r.getType(), r == null ? null : r.getExtra());
    }

    public android.view.View getView() {
        return webView;
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        final WebView self = this;
        // Only six events reach the client: URL override by request, page start and finish,
        // resource load, the older error callback and certificate errors. X5 delivers further
        // WebViewClient events, which this bridge never calls.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, final android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(self, new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
                    public Uri getUrl() { return request.getUrl(); }
                    public boolean isForMainFrame() { return request.isForMainFrame(); }
                    public boolean isRedirect() { return request.isRedirect(); }
                    public boolean hasGesture() { return request.hasGesture(); }
                    public String getMethod() { return request.getMethod(); }
                    public Map<String, String> getRequestHeaders() { return request.getRequestHeaders(); }
                });
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(self, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(self, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(self, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(self, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, final android.net.http.SslError error) {
                client.onReceivedSslError(self, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                    public void proceed() { handler.proceed(); }
                    public void cancel() { handler.cancel(); }
                }, new com.tencent.smtt.export.external.interfaces.SslError() {
                    public int getPrimaryError() { return error.getPrimaryError(); }
                    public String getUrl() { return error.getUrl(); }
                    public SslCertificate getCertificate() { return error.getCertificate(); }
                    public boolean hasError(int e) { return error.hasError(e); }
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        final WebView self = this;
        // Only the video poster, progress, title, geolocation prompts, new windows and file
        // choosers are forwarded. JavaScript dialogs, console messages and full-screen video stay
        // with the system defaults, whereas X5 passes them to its chrome client.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                return client.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(self, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(self, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                client.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return client.onCreateWindow(self, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
                return client.onShowFileChooser(self, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    public int getMode() { return params.getMode(); }
                    public String[] getAcceptTypes() { return params.getAcceptTypes(); }
                    public boolean isCaptureEnabled() { return params.isCaptureEnabled(); }
                    public CharSequence getTitle() { return params.getTitle(); }
                    public String getFilenameHint() { return params.getFilenameHint(); }
                    public android.content.Intent createIntent() { return params.createIntent(); }
                });
            }
        });
    }
}
