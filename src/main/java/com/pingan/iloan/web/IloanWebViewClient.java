package com.pingan.iloan.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.utils.PAConfigUtil;
import com.pingan.core.happy.webview.BaseWebView;
import com.pingan.core.happy.webview.BaseWebViewClient;
import com.pingan.iloan.activity.BaseWebActivity;
import com.pingan.iloan.activity.WebActivity;
import com.pingan.iloan.utils.CustomDialogFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class IloanWebViewClient extends BaseWebViewClient {
    private static final String TAG = IloanWebViewClient.class.getSimpleName();

    public IloanWebViewClient(Context context, BaseWebView baseWebView) {
        super(context, baseWebView);
    }

    /**
     * Timeout length, read in seconds because it is scheduled with TimeUnit.SECONDS.
     */
    private static final int DELAY_TIME = 30;
    /**
     * Static, so one worker thread serves every client, and timeouts from different pages queue on
     * it.
     */
    private static ScheduledExecutorService scheExecutorService = Executors
            .newSingleThreadScheduledExecutor();
    /**
     * The pending timeout for this client. At most one is kept, and it is cleared on finish, error
     * or timeout.
     */
    private ScheduledFuture<?> scheduledFuture;
    private String failUrl;

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PALog.i(TAG, "onPageStarted:" + url);
        // Loads of the fallback page itself must not overwrite failUrl or start a timer; otherwise
        // redo would reload the fallback page and the timeout would fire again.
        if (!"file:///android_res/raw/nowifi.html".equals(url)) {
            failUrl = url;
            if (url != null && (url.startsWith("Https://") || url.startsWith("Http://")
                    || url.startsWith("https://") || url.startsWith("http://"))) {
                // Cancelling the previous timer first means each new page start restarts the
                // 30-second window instead of stacking tasks.
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(true);
                    scheduledFuture = null;
                    PALog.i(TAG, "清除之前没有执行的任务");
                }
                PALog.i(TAG, "开启定是任务");
                scheduledFuture = scheExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        PALog.i(TAG, "定时任务执行");
                        // The task runs on the executor thread, so it posts to the view's thread
                        // before touching the WebView.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading(view);
                            }
                        });
                    }
                }, DELAY_TIME, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PALog.i(TAG, "onPageFinished:" + url);
        super.onPageFinished(view, url);
        // When PAConfigUtil.isOnlineForH5() is true, the progress dialog closes only for URLs that
        // do not contain the base URL; otherwise it closes for any http(s) URL.
        if (PAConfigUtil.isOnlineForH5()) {
            if (url.indexOf(PAConfigUtil.getBaseUrl()) < 0) {
                CustomDialogFactory.closeProcessDialog();
            }
        } else {
            if (url.startsWith("Http://") || url.startsWith("Https://") || url.startsWith("http://")
                    || url.startsWith("https://")) {
                CustomDialogFactory.closeProcessDialog();
            }
        }
        // A finished fallback page leaves the timer alone, so only a real page finishing cancels
        // the timeout.
        if (url != null && !"file:///android_res/raw/nowifi.html".equals(url)
                && scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        PALog.i(TAG, "onReceivedError:" + failingUrl);
        // Recorded before closeLoading, so redo retries the failed URL rather than the last
        // started one.
        failUrl = failingUrl;
        closeLoading(view);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.equals("local://redo")) {
            if (!TextUtils.isEmpty(failUrl)) {
                BaseWebActivity latestWebActivity = WebActivity.getLatestWebActivity();
                if (latestWebActivity != null) {
                    // Clears the back callback of the latest web activity before the reload.
                    latestWebActivity.setBackCallback("");
                }
                view.loadUrl(failUrl);
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void closeLoading(WebView view) {
        if (view != null) {
            view.stopLoading();
            // Empties the current document, so no partial content stays visible while the fallback
            // page loads.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            view.loadUrl("file:///android_res/raw/nowifi.html");
        }
        // When reached from the timeout, the future has already run, so cancel has no effect and
        // only the reference is cleared.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

}
