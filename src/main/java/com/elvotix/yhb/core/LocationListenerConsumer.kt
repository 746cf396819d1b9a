/*
 * Once location permission resolves, registers a listener that saves each update on the activity
 * and pushes it to the page's onLocationChanged handler.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.utils.LocationUtils
import io.reactivex.functions.Consumer

/**
 * 监听地理位置回调
 */
class LocationListenerConsumer(private val activity: YhbWebActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            LocationUtils.register(activity, object : LocationUtils.OnLocationChangedListener {
                override fun onChanged(locationJson: String?) {
                    activity.currentLocation = locationJson
                    val function = "onLocationChanged"
                    activity.xwftWebView.callHandler(function, locationJson) {}
                }
            })
        }
        // This flag is set even when permission was denied, so it records that registration was
        // tried, not that it succeeded.
        activity.locationListenerRegister = true
    }
}
