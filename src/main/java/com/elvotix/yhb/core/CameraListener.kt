package com.elvotix.yhb.core

import android.graphics.Bitmap
import android.util.Base64
import com.elvotix.yhb.cameralib.listener.JCameraListener
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.VerifyOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Results of the camera view: a picture is saved and compressed on the io thread, then answered
 * (CaptureSuccessConsumer / CaptureErrorConsumer); a recording is read as base64 and answered
 * (RecordConsumer).
 */
class CameraListener(
    val activity: YhbWebActivity,
    val option: VerifyOption?,
    val callback: CallBackFunction?
) : JCameraListener {

    override fun captureSuccess(bitmap: Bitmap) {
        Observable.just(bitmap)
            .map(CaptureMapper(this, bitmap, PICTURE_IGNORE_KB))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptureSuccessConsumer(this), CaptureErrorConsumer(this))
    }

    override fun recordSuccess(url: String, firstFrame: Bitmap?) {
        Observable.fromCallable { Base64.encodeToString(File(url).readBytes(), Base64.NO_WRAP) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordConsumer(this), CaptureErrorConsumer(this))
    }

    companion object {
        const val PICTURE_IGNORE_KB = 100
    }
}
