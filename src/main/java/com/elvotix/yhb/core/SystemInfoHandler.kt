/*
 * Returns device information to the page after asking for READ_PHONE_STATE.
 */
package com.elvotix.yhb.core

import android.Manifest
import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.utils.DeviceUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 获取系统信息
 */
class SystemInfoHandler(
    private val activity: YhbWebActivity
) : BridgeHandler {
    override fun handler(
        data: String?,
        callback: CallBackFunction?
    ) {
        // The catch only covers exceptions thrown while requesting and subscribing, not ones
        // thrown later inside the subscriber.
        try {
            RxPermissions(activity)
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe {
                    // The granted flag is ignored, so device info is sent whether or not the
                    // permission was granted.
                    callback?.onCallBack(DeviceUtils.getDeviceInfo(activity))
                }
        } catch (e: Exception) {
            callback?.let { CallbackUtil.fail("获取设备信息失败", it) }
        }
    }
}
