/*
 * Delivers a captured photo file. For face requests it uploads the file on the IO scheduler and
 * sends the server reply, or an upload error, to the camera web view on the main thread. Every
 * other request gets the file as a base64 JPEG data URL wrapped in an Image JSON object, passed to
 * the stored callback after the camera closes.
 */
package com.elvotix.yhb.core

import android.util.Base64
import app.common.util.helper.CallbackUtil
import com.calvator.car.R
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.model.Image
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.toError
import com.elvotix.yhb.utils.UploadUtils
import com.elvotix.yhb.utils.toJson
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

/**
 * 拍照结果 - 成功回调
 */
class CaptureSuccessConsumer(private val listener: CameraListener) : Consumer<File> {
    override fun accept(file: File) {
        val option = listener.option
        if (option != null && option.faceType != "picture") {
            // A face request without picUploadPath takes neither path, so nothing is uploaded or
            // reported.
            if (option.picUploadPath != null) {
                // The upload type defaults to "images" when the option leaves it null.
                UploadUtils.uploadFile(
                    option.picUploadType ?: "images",
                    option.picUploadPath,
                    file,
                    option.headerParams,
                    option.params
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        listener.activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
                            .callHandler("handleFaceCameraResult", data, null)
                        // The uploaded file is deleted after success, and again in the error
                        // branch below, so it is removed either way.
                        file.delete()
                    }) {
                        listener.activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
                            .callHandler(
                                "handleFaceCameraResult",
                                toError(JsCallBackErr("文件上传失败,请重试")),
                                null
                            )
                        file.delete()
                    }
            }
        } else {
            // readBytes loads the whole file into memory, and NO_WRAP keeps the base64 free of
            // line breaks so the data URL stays one string.
            val dataUrl = CallbackUtil.start("data:image/jpg;base64,")
                .append(Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)).toString()
            val json = Image(dataUrl).toJson()
            // The camera closes before the callback receives the JSON.
            listener.activity.closeCamera()
            listener.callback?.onCallBack(json)
        }
    }
}
