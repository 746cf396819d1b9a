package com.fenrenix.push;

/**
 * Result of PushManager.authSms.
 */
public interface AuthSmsCallBack {
    void onResult(int code, String msg);
}
