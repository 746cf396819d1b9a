package com.elvotix.yhb.jsbridge;

/**
 * The reply to a bridge call: the data (JSON text) goes back to the page's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
