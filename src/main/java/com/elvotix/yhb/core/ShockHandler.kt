/*
 * Vibrates the device on a page request after asking for the VIBRATE permission, with an optional
 * vibration type read from the JSON data. A successful vibration sends no callback. Only a denied
 * permission or an error from the permission stream is reported.
 */
package com.elvotix.yhb.core

import android.Manifest
import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.Option
import com.elvotix.yhb.model.toError
import com.elvotix.yhb.utils.ShockUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 震动
 */
class ShockHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callback: CallBackFunction?) {
        RxPermissions(activity).request(Manifest.permission.VIBRATE)
            .subscribe({ granted ->
                if (granted) {
                    // No data, or data that Gson parses to null, gives the default vibration.
                    if (data == null) {
                        ShockUtils.shock(activity)
                    } else {
                        // Option.type picks the kind of vibration passed to ShockUtils, and
                        // malformed JSON throws inside the subscriber.
                        Gson().fromJson(data, Option::class.java)
                            ?.let { option -> ShockUtils.shock(activity, option.type) }
                            ?: ShockUtils.shock(activity)
                    }
                } else {
                    callback?.let { CallbackUtil.fail("获取震动权限失败", it) }
                }
            }) { e -> callback?.onCallBack(toError(JsCallBackErr(e.message.toString()))) }
    }
}
