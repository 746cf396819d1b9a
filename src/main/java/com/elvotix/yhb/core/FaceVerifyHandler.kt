/*
 * Starts or feeds a liveness check from the web page once checkFacePermission emits true. The
 * option JSON sets the camera side and may start the activity preview when push is true. It may
 * also carry a result in data. Action-type results go back to the caller and to the main web view,
 * and other results go to the camera web view. Every result is recorded by ImageUtils.
 */
package com.elvotix.yhb.core

import android.annotation.SuppressLint

import com.google.gson.Gson
import com.calvator.car.R
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.VerifyOption
import com.elvotix.yhb.model.toError
import com.elvotix.yhb.utils.checkFacePermission

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.utils.ImageUtils

/**
 * 活体检测
 */
class FaceVerifyHandler(private val activity: YhbWebActivity) : BridgeHandler {
  @SuppressLint("CheckResult")
  override fun handler(
    optionJson: String?,
    function: CallBackFunction?
  ) {
    try {
      checkFacePermission(activity)
          .subscribe(
              {
                if (it) {
                  val option = Gson().fromJson(optionJson, VerifyOption::class.java)
                  option?.let { o ->
                    // 试图预览相机
                    activity.setCameraPosition(o.type)
                    if (o.push == true) {
                      activity.startPreview(
                          function,
                          o.path.toString(),
                          o
                      )
                    }
                    o.data?.let {
                      // 动作活体的结果回调给调用方并通知主页面，否则交给相机页面处理
                      if (o.faceType == "action") {
                        // For action results the caller's callback gets the data directly, and the
                        // main page is told through onFaceVerifyResult with no response handler.
                        function?.onCallBack(o.data)
                        activity.xwftWebView
                            .callHandler("onFaceVerifyResult", o.data, null)
                      } else {
                        activity.findViewById<BridgeWebView>(R.id.xwft_camera_web_view)
                            .callHandler("handleFaceVerifyResult", o.data, null)
                      }
                      ImageUtils.recordFaceVerifyData(o.data.toString())
                    }
                  }
                } else {
                  function?.let { f -> CallbackUtil.fail("获取相机或存储权限失败", f) }
                }
              },
              {
                // Errors reaching this lambda reply with toError applied to a JsCallBackErr
                // holding the throwable's message.
                function?.onCallBack(
                    toError(JsCallBackErr(it.message.toString()))
                )
              }
          )
    } catch (e: Exception) {
      function?.let { f -> CallbackUtil.fail("录像失败,请重试", f) }
    }
  }
}
