// Stand-in for service JVerification (one-click sign-in through the carrier): it always fails, so the app falls back to its SMS login.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
