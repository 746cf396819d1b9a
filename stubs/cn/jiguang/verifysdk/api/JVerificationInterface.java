// Stand-in for service JVerification (one-click sign-in through the carrier): it always fails, so the app falls back to its SMS login.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** The carrier's one-click sign-in is not reachable here. */
    private static final int INIT_FAILED = 8004;
    private static final int PRELOGIN_FAILED = 7001;
    private static final int LOGIN_FAILED = 6001;
    private static final String MESSAGE = "one-click sign-in is not available";

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Context context, final RequestCallback<String> callback) {
        if (callback != null) post(() -> callback.onResult(INIT_FAILED, MESSAGE));
    }

    public static void init(Context context) {
    }

    /**
     * Always false here, while JVerification reports true once its init has succeeded.
     */
    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener != null) post(() -> listener.onResult(PRELOGIN_FAILED, MESSAGE));
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    /**
     * autoFinish and eventListener are ignored and no authorization page opens.
     */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener, AuthPageEventListener eventListener) {
        if (listener != null) post(() -> listener.onResult(LOGIN_FAILED, MESSAGE, null));
    }

    public static void dismissLoginAuthActivity() {
    }
}
