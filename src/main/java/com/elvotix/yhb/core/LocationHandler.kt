/*
 * Handles a location request from the page. Once location permission resolves, it either returns
 * one location fix through the callback or, for type "always", switches the activity to continuous
 * updates. Exceptions thrown while subscribing or inside the permission result are both reported
 * as failures.
 */
package com.elvotix.yhb.core

import app.common.util.helper.CallbackUtil
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.google.gson.Gson
import com.elvotix.yhb.model.LocationOption
import com.elvotix.yhb.utils.LocationUtils
import com.elvotix.yhb.utils.checkLocationPermission

/**
 * 地理位置
 */
class LocationHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callback: CallBackFunction?) {
        try {
            checkLocationPermission(activity).subscribe { granted ->
                try {
                if (granted) {
                    // Gson returns null for null data, which counts as a one-time request like any
                    // type other than "always".
                    val opt = Gson().fromJson(data, LocationOption::class.java)
                    if (opt == null || opt.type != "always") {
                        // A null location from LocationUtils is reported as a failure instead of a
                        // result.
                        LocationUtils.getLocation(activity)?.let { json ->
                            callback?.onCallBack(json)
                        } ?: callback?.let { CallbackUtil.fail("获取地理位置失败", it) }
                    } else {
                        // In "always" mode the callback gets no reply here, because updates reach
                        // the page through the activity's listener.
                        activity.registerLocationListener()
                    }
                } else {
                    callback?.let { CallbackUtil.fail("获取定位权限失败", it) }
                }
                } catch (e: Exception) {
                    callback?.let { CallbackUtil.fail("获取地理位置失败", it) }
                }
            }
        } catch (e: Exception) {
            callback?.let { CallbackUtil.fail("获取地理位置失败", it) }
        }
    }
}
