/*
 * Reports a failed photo capture: face requests tell the camera web view's handleFaceCameraResult
 * handler, and every other request fails the stored JS callback.
 */
package com.elvotix.yhb.core

import app.common.util.helper.CallbackUtil
import com.calvator.car.R
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.toError
import io.reactivex.functions.Consumer

/**
 * 拍照结果 - 失败回调
 */
class CaptureErrorConsumer(private val listener: CameraListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        val option = listener.option
        // A null option or a faceType of "picture" takes the else branch, and a null callback
        // there means the failure goes unreported.
        if (option != null && option.faceType != "picture") {
            listener.activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
                .callHandler("handleFaceCameraResult", toError(JsCallBackErr("拍照失败")), null)
        } else {
            listener.callback?.let { CallbackUtil.fail("拍照失败", it) }
        }
    }
}
