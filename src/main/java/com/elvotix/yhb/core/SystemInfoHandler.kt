package com.elvotix.yhb.core

import android.Manifest
import app.common.util.helper.CallbackUtil
import bridge.BridgeCallback
import bridge.BridgeHandler
import com.elvotix.yhb.utils.DeviceUtils
import k.d

/**
 * 获取系统信息
 */
class SystemInfoHandler(
    private val activity: YhbWebActivity
) : BridgeHandler {
    override fun handler(
        data: String?,
        callback: BridgeCallback?
    ) {
        try {
            d(activity)
                .f(Manifest.permission.READ_PHONE_STATE)
                .B5 {
                    callback?.onCallBack(DeviceUtils.getDeviceInfo(activity))
                }
        } catch (e: Exception) {
            callback?.let { CallbackUtil.fail("获取设备信息失败", it) }
        }
    }
}
