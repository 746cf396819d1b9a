// Stand-in for service JVerification (one-click sign-in through the carrier): it always fails, so the app falls back to its SMS login.
package cn.jiguang.verifysdk.api;

public interface JVerifyUIClickCallback {
    void onClicked(android.content.Context context, android.view.View view);
}
