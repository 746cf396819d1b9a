package com.elvotix.yhb.core

import android.Manifest
import android.annotation.SuppressLint

import com.google.gson.Gson
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.model.Image
import com.elvotix.yhb.rximagepicker.MyImagePicker
import com.elvotix.yhb.rximagepicker.core.RxImagePicker

import bridge.BridgeHandler
import bridge.CallBackFunction

import callback.CallbackErrors
import image.ImageUtils
import k.d_2

/**
 * 获取相机
 */
class CameraHandler(private val activity: YhbWebActivity) : BridgeHandler {
  @SuppressLint("CheckResult")
  override fun handler(
    data: String?,
    function: CallBackFunction?
  ) {
    // Parsed before the permission result. Null data gives a null option, which leads to the
    // picker branch.
    val option = Gson().fromJson(data, CameraOption::class.java)
    d_2(activity)
        .f(Manifest.permission.CAMERA)
        .B5 { granted ->
          if (granted) {
            // Given a path, the in-page preview is used. The callback is handed to startPreview,
            // so the reply is not sent here.
            if (option?.path != null) {
              activity.setCameraPosition(option.type)
              activity.startPreview(
                  function,
                  option.path
              )
            } else {
              // Without a path, one photo is taken through the picker. It is compressed with the
              // option's quality, or null, and returned as Image JSON.
              RxImagePicker.create(MyImagePicker::class.java)
                  .openCamera(activity)
                  .B5 { result ->
                    ImageUtils.compressImage(result!!.uri, activity, option?.quality)
                        .C5(
                            { path ->
                              val image = Image(path)
                              function?.onCallBack(ImageUtils.toJson(image))
                            },
                            {
                              function?.let { f -> CallbackErrors.callBackError("获取相片失败", f) }
                            }
                        )
                  }
            }
          } else {
            function?.let { f -> CallbackErrors.callBackError("获取相机权限失败", f) }
          }
        }
  }
}
