/*
 * Builds the JSON the page receives as device info, and keeps a battery percentage current from
 * the battery broadcast while the receiver is registered. Until registerListener runs and a
 * broadcast arrives, and again after destroy, the battery reads -1. context holds the application
 * context the receiver was registered on, so that unregister can undo the registration.
 */
package com.elvotix.yhb.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import com.elvotix.yhb.config.YhbSdkInfo
import org.json.JSONObject

/** The device and app facts the page asks for (getSystemInfo), with the battery level kept while registered. */
object DeviceUtils {
    private var context: Context? = null
    /**
     * -1 means there is no reading yet.
     */
    private var batteryLevel = -1

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // Level becomes a percentage through integer division: level 45 with scale 50 gives
            // 90. A missing level or a scale of zero keeps the previous value.
            if (level >= 0 && scale > 0) batteryLevel = level * 100 / scale
        }
    }

    fun getDeviceInfo(context: Context): String {
        val dm = context.resources.displayMetrics
        return JSONObject()
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("platform", "android")
            .put("system", "Android " + Build.VERSION.RELEASE)
            .put("sdkInt", Build.VERSION.SDK_INT)
            .put("screenWidth", dm.widthPixels)
            .put("screenHeight", dm.heightPixels)
            .put("pixelRatio", dm.density.toDouble())
            .put("language", java.util.Locale.getDefault().toString())
            .put("packageName", YhbSdkInfo.packageName)
            .put("appName", YhbSdkInfo.appName)
            .put("versionCode", YhbSdkInfo.versionCode)
            .put("battery", batteryLevel)
            .toString()
    }

    fun registerListener(context: Context) {
        // Unregistering first means a second call does not leave the receiver registered twice.
        unregister()
        // The receiver is registered on the application context, so it does not hold an activity.
        val app = context.applicationContext ?: context
        app.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        this.context = app
    }

    fun unregister() {
        context?.let {
            try {
                it.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // not registered
            }
        }
        context = null
    }

    fun destroy() {
        unregister()
        // Unlike unregister, this also drops the last reading, so getDeviceInfo reports -1 until
        // the next registration delivers a value.
        batteryLevel = -1
    }
}
