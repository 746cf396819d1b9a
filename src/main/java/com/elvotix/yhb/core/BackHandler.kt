/*
 * Handles the page's back request on the UI thread: a visible camera layout is closed and
 * acknowledged with "{}", otherwise the activity finishes.
 */
package com.elvotix.yhb.core

import android.view.View
import android.widget.FrameLayout

import com.calvator.car.R

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

/**
 * 返回：相机页面显示时关闭相机，否则关闭当前页面
 */
class BackHandler(private val activity: YhbWebActivity) : BridgeHandler {
  override fun handler(
    data: String?,
    function: CallBackFunction?
  ) {
    activity.runOnUiThread {
      val layout = activity.findViewById<FrameLayout>(R.id.xwft_camera_layout)
      // 相机页面未收起，则收起相机
      if (layout.visibility == View.VISIBLE) {
        activity.closeCamera()
        function?.onCallBack("{}")
      } else {
        // No callback is sent when the activity finishes.
        activity.finish()
      }
    }
  }
}
