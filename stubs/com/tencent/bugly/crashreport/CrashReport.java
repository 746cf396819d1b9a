// Stand-in for service Tencent Bugly crash reporting (it uploads to Bugly's servers from start): keeps the settings,
// reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

/**
 * Static settings holder: setUserId and getUserId share one value, and the three Context setters
 * discard theirs.
 */
public class CrashReport {
    private static String userId;

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
            return this;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return callback;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public UserStrategy setUploadProcess(boolean upload) {
            return this;
        }
    }

    /**
     * Does nothing, so no crash is caught or uploaded and the strategy's CrashHandleCallback is
     * never called, whereas Bugly starts crash capture here.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setAppChannel(Context context, String channel) {
    }

    public static void setAppPackage(Context context, String packageName) {
    }

    public static void setAppVersion(Context context, String version) {
    }

    public static void postCatchedException(Throwable t) {
    }
}
