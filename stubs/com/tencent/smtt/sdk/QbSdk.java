// Replacement of library Tencent X5 WebView (com.tencent.smtt, not served): hands on to android.webkit.WebView; there is no X5 core, so the system WebView is used (isX5 false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    public static boolean isTbsCoreInited() {
        return false;
    }
}
