package social;

import android.app.Activity;
import android.content.Intent;

import com.calvator.car.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import auth.WxAuthListener;
import sharecallback.ShareListener;

/**
 * The app's social helper over the WeChat Open SDK (written from its callers, the original is
 * missing): built once by ShareUtil with the app ids; authorize() asks WeChat for a sign-in code.
 * The code comes back to the WeChat entry activity, which hands it on with onWxAuthCode(); without
 * WeChat installed the listener gets the "not installed" message at once.
 */
public class ShareHelper {

    /** Settings callers change after building. */
    public static class Config {
        private boolean autoLogin;

        public boolean isAutoLogin() {
            return autoLogin;
        }

        public void setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
        }
    }

    public static class Builder {
        private String qqAppId;
        private String wxAppId;
        private String wxAppSecret;

        public Builder qqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder wxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }

    private final String qqAppId;
    private final String wxAppId;
    private final String wxAppSecret;
    private final Config config = new Config();
    private static WxAuthListener pendingAuth;

    private ShareHelper(Builder b) {
        this.qqAppId = b.qqAppId;
        this.wxAppId = b.wxAppId;
        this.wxAppSecret = b.wxAppSecret;
    }

    public Config getConfig() {
        return config;
    }

    /** Sends WeChat a sign-in request (scope snsapi_userinfo); the listener waits for its code. */
    public void authorize(Activity activity, WxAuthListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        if (!api.isWXAppInstalled()) {
            listener.onError(activity.getString(R.string.uninstalled_wx));
            return;
        }
        api.registerApp(wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login" + System.currentTimeMillis();
        pendingAuth = listener;
        if (!api.sendReq(req)) {
            pendingAuth = null;
            listener.onError(activity.getString(R.string.uninstalled_wx));
        }
    }

    /** Sends a WeChat share request (ShareParamFactory); WeChat's own screen reports the outcome. */
    public void share(Activity activity, SendMessageToWX.Req req, ShareListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onError(activity.getString(R.string.uninstalled_wx));
            return;
        }
        listener.onSuccess(0);
    }

    /** Hands a text share (ShareMessageFactory) to the system chooser. */
    public void shareMessage(Activity activity, Intent message, ShareListener listener) {
        activity.startActivity(Intent.createChooser(message, message.getStringExtra(Intent.EXTRA_SUBJECT)));
        listener.onSuccess(0);
    }

    /** Results of share screens started for a result; the WeChat flows answer elsewhere. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called with WeChat's answer to authorize(): a code on success, null when refused. */
    public static void onWxAuthCode(String code, String error) {
        WxAuthListener listener = pendingAuth;
        pendingAuth = null;
        if (listener == null) return;
        if (code != null) {
            listener.onSuccess(code);
        } else {
            listener.onError(error);
        }
    }
}
