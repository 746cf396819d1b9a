/*
 * Answers a JS bridge request with the current gyroscope reading, and sends a failure message if
 * reading it throws.
 */
package com.elvotix.yhb.core

import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.utils.SensorUtils

/**
 * 陀螺仪
 */
object GyroscopeHandler : BridgeHandler {
    override fun handler(data: String?, callback: CallBackFunction?) {
        // Without a callback the sensor is not read at all.
        if (callback != null) {
            try {
                callback.onCallBack(SensorUtils.getGyroscope())
            } catch (e: Exception) {
                CallbackUtil.fail("获取陀螺仪失败", callback)
            }
        }
    }
}
