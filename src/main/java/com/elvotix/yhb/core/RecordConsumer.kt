/*
 * Routes a recorded video's base64 string: "action" face requests go to the camera web view's
 * handleFaceVideoResult, and everything else goes to the main web view's onFaceVerifyResult.
 */
package com.elvotix.yhb.core

import com.calvator.car.R
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.utils.log
import io.reactivex.functions.Consumer

/**
 * 视频录制结果
 */
class RecordConsumer(private val listener: CameraListener) : Consumer<String> {
    override fun accept(base64: String) {
        // A null option also takes the else branch.
        if (listener.option?.faceType == "action") {
            log("handleFaceVideoResult$base64")
            listener.activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
                .callHandler("handleFaceVideoResult", base64, null)
        } else {
            listener.activity.xwftWebView.callHandler("onFaceVerifyResult", base64, null)
        }
    }
}
