/*
 * Reads the device position and hands it out as JSON text with latitude, longitude, accuracy and
 * provider. getLocation answers once from the cached fixes of the enabled providers. register
 * subscribes one listener to every enabled provider and keeps the manager and that Android
 * listener, so unRegister and destroy can remove the subscription later. Because register calls
 * unRegister first, this object holds at most one subscription at a time.
 */
package com.elvotix.yhb.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import org.json.JSONObject

object LocationUtils {
    interface OnLocationChangedListener {
        fun onChanged(locationJson: String?)
    }

    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    /**
     * Builds the JSON that both getLocation and the listener made by register hand out, so both
     * give the same four keys.
     */
    private fun toJson(location: Location): String = JSONObject()
        .put("latitude", location.latitude)
        .put("longitude", location.longitude)
        .put("accuracy", location.accuracy.toDouble())
        .put("provider", location.provider)
        .toString()

    /** The newest last-known fix of any provider as JSON, or null when there is none. */
    @SuppressLint("MissingPermission")
    fun getLocation(context: Context): String? {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        // Keeps the fix with the largest time among the enabled providers, e.g. network at time
        // 100 beats gps at time 90. A provider that has no cached fix, or that throws
        // SecurityException, is dropped, and an empty list gives null.
        val best = lm.getProviders(true)
            .mapNotNull { p -> try { lm.getLastKnownLocation(p) } catch (e: SecurityException) { null } }
            .maxByOrNull { it.time } ?: return null
        return toJson(best)
    }

    /** Tells the listener of each new fix (network and GPS) until unRegister. */
    @SuppressLint("MissingPermission")
    fun register(context: Context, l: OnLocationChangedListener) {
        // Drops any earlier subscription first, so a second register does not leave the first
        // listener still receiving fixes.
        unRegister()
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        val ll = object : LocationListener {
            override fun onLocationChanged(location: Location) = l.onChanged(toJson(location))
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        for (p in lm.getProviders(true)) {
            try {
                // Asks for a fix at most about every 1000 ms and only after at least 1 m of
                // movement.
                lm.requestLocationUpdates(p, 1000L, 1f, ll)
            } catch (e: SecurityException) {
                // not allowed for this provider
            }
        }
        // Stored only after the requests are made, so unRegister removes this listener from the
        // same manager it was added to.
        manager = lm
        listener = ll
    }

    fun unRegister() {
        listener?.let { manager?.removeUpdates(it) }
        listener = null
    }

    fun destroy() {
        unRegister()
        manager = null
    }
}
