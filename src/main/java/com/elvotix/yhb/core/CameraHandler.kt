/*
 * Opens the camera for the web page after asking for the CAMERA permission. If the option has a
 * path, control passes to the activity's own preview, which receives the callback. Without a path,
 * it uses the picker's camera and replies with the compressed photo path as JSON.
 */
package com.elvotix.yhb.core

import android.Manifest
import android.annotation.SuppressLint

import com.google.gson.Gson
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.model.Image
import com.elvotix.yhb.rximagepicker.MyImagePicker
import com.elvotix.yhb.rximagepicker.core.RxImagePicker

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.utils.ImageUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 获取相机
 */
class CameraHandler(private val activity: YhbWebActivity) : BridgeHandler {
  @SuppressLint("CheckResult")
  override fun handler(
    data: String?,
    function: CallBackFunction?
  ) {
    // Parsed before the permission request; null data yields a null option, which leads to the
    // picker branch with no quality.
    val option = Gson().fromJson(data, CameraOption::class.java)
    RxPermissions(activity)
        .request(Manifest.permission.CAMERA)
        .subscribe { granted ->
          if (granted) {
            // setCameraPosition runs before startPreview, and the callback is passed on so the
            // activity can reply later.
            if (option?.path != null) {
              activity.setCameraPosition(option.type)
              activity.startPreview(
                  function,
                  option.path
              )
            } else {
              RxImagePicker.create(MyImagePicker::class.java)
                  .openCamera(activity)
                  .subscribe { result ->
                    ImageUtils.compressImage(result!!.uri, activity, option?.quality)
                        .subscribe(
                            { path ->
                              val image = Image(path)
                              function?.onCallBack(ImageUtils.toJson(image))
                            },
                            {
                              function?.let { f -> CallbackUtil.fail("获取相片失败", f) }
                            }
                        )
                  }
            }
          } else {
            // A denied permission replies with a camera permission failure.
            function?.let { f -> CallbackUtil.fail("获取相机权限失败", f) }
          }
        }
  }
}
