/*
 * Answers a bridge call with SensorUtils' accelerometer reading passed straight to the callback;
 * any exception becomes a fail reply, and a null callback gets nothing.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.utils.SensorUtils

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

import app.common.util.helper.CallbackUtil

/**
 * 获取加速度计
 */
object AccelerometerHandler : BridgeHandler {
  override fun handler(
    data: String?,
    function: CallBackFunction?
  ) {
    try {
      function?.onCallBack(SensorUtils.getAccelerometer())
    } catch (e: Exception) {
      function?.let {
        CallbackUtil.fail("获取加速计失败", it)
      }
    }
  }
}
