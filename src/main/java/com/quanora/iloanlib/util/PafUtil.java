/*
 * Refreshes a payment access token. updateTokenByToken posts the old token with
 * HttpPostTaskAddHeader. A PaPayHandler bound to that call's callback then parses the reply,
 * stores the new token on the logged-in user and reports code, token and raw reply. getInstance
 * lazily creates one shared instance under the class lock.
 */
package com.quanora.iloanlib.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PafUtil {
    private static PafUtil instance = null;

    public interface OnReceivedPaPayTokenCallback {
        public void onReceivedPapayToken(int resultCode, String newToken, String resultMessage);
    }

    /**
     * 保证单例
     */
    private PafUtil() { }

    /** 获取单例对象 */
    public static synchronized PafUtil getInstance() {
        if (instance == null) {
            instance = new PafUtil();
        }
        return instance;
    }

    public void updateTokenByToken(String oldPaPayToken, OnReceivedPaPayTokenCallback callback) {
        // A null or empty token returns at once, with code 0 and empty strings, and sends no
        // request.
        if (TextUtils.isEmpty(oldPaPayToken)) {
            if (callback != null) {
                callback.onReceivedPapayToken(0, "", "");
            }
            return;
        }

        // The Handler is built on the calling thread with the no-argument constructor, so that
        // thread needs a Looper, such as the main thread's. The reply is handled there.
        PaPayHandler handler = new PaPayHandler(callback);
        // 网络操作相关的子线程
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new BasicNameValuePair("access_token", oldPaPayToken));

        String url = EnvHandle.getInstance().getHttpsGetTokenByTokenUrl();
        new HttpPostTaskAddHeader(url, handler, GET_TOKEN_BY_TOKEN_URL_FLAG).execute(pairList);
    }

    public static final int UPDATE_PAPAYTOKEN_SUCCESS = 1;
    /**
     * Used as the Message what; the handler ignores messages carrying any other what.
     */
    public static final int GET_TOKEN_BY_TOKEN_URL_FLAG = 1051;

    @SuppressLint("HandlerLeak")
    private class PaPayHandler extends Handler {
        // 外部callback
        OnReceivedPaPayTokenCallback mOnReceivedPapayTokenCallback;

        public PaPayHandler(OnReceivedPaPayTokenCallback callback) {
            this.mOnReceivedPapayTokenCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (GET_TOKEN_BY_TOKEN_URL_FLAG == msg.what) {
                // The defaults, code 0 and a null token, are reported unless parsing and storing
                // both succeed.
                String newPaPayToken = null;
                int code = 0;
                String msgString = msg.obj.toString();
                // For the reply {"access_token":"abc"} the callback gets code 1 and "abc". An
                // empty reply from a failed request gets code 0 and null.
                if (msgString.contains("access_token")) {
                    try {
                        newPaPayToken = new JSONObject(msgString).getString("access_token");
                        // The token is assigned before the code is set, so if storing it on the
                        // user throws, the callback still receives the parsed token but with code
                        // 0.
                        LoginManager.getInstance().getLoginUser().setPaPayToken(newPaPayToken);
                        code = UPDATE_PAPAYTOKEN_SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mOnReceivedPapayTokenCallback != null) {
                    // The third argument is the raw reply text, or the task's error text, not a
                    // separate message field.
                    mOnReceivedPapayTokenCallback.onReceivedPapayToken(code, newPaPayToken, msgString);
                }
            }
        }
    }
}
