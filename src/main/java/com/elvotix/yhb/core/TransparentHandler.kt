/*
 * Makes the web view background transparent on request by posting TransparentRunnable, which
 * receives this handler and so its activity and webView, to the UI thread.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.BridgeWebView

/**
 * 设置透明背景
 */
class TransparentHandler(
    val activity: YhbWebActivity,
    val webView: BridgeWebView
) : BridgeHandler {

    /**
     * Both data and callback are ignored, so the page gets no reply.
     */
    override fun handler(data: String?, callback: CallBackFunction?) {
        activity.runOnUiThread(TransparentRunnable(this))
    }
}
