package com.elvotix.yhb.core

import bridge.BridgeCallback
import bridge.BridgeHandler
import com.elvotix.yhb.jsbridge.BridgeWebView

/**
 * 设置透明背景
 */
class TransparentHandler(
    val activity: YhbWebActivity,
    val webView: BridgeWebView
) : BridgeHandler {

    override fun handler(data: String?, callback: BridgeCallback?) {
        // The view change runs on the UI thread, and callback never gets a reply.
        activity.runOnUiThread(TransparentRunnable(this))
    }
}
