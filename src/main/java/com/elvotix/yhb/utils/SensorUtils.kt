/*
 * Caches the latest three-axis accelerometer and gyroscope readings and serves them as JSON with
 * keys x, y and z. register subscribes this object to the device's default sensor of each kind.
 * onSensorChanged writes each event under the object's lock, and the getters read under the same
 * lock, so a reader never gets a half-copied triple. Before any event arrives, the getters return
 * zeros.
 */
package com.elvotix.yhb.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import org.json.JSONObject

/** Keeps the latest accelerometer and gyroscope readings while registered. */
object SensorUtils : SensorEventListener {
    private var manager: SensorManager? = null
    private val accelerometer = FloatArray(3)
    private val gyroscope = FloatArray(3)

    fun register(context: Context) {
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        manager = sm
        // A device without one of these sensors leaves that triple at zeros.
        sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sm.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE)?.let { sm.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
    }

    fun unRegister() {
        manager?.unregisterListener(this)
    }

    fun destroy() {
        unRegister()
        manager = null
    }

    private fun json(v: FloatArray): String =
        JSONObject().put("x", v[0].toDouble()).put("y", v[1].toDouble()).put("z", v[2].toDouble()).toString()

    fun getAccelerometer(): String = synchronized(this) { json(accelerometer) }

    fun getGyroscope(): String = synchronized(this) { json(gyroscope) }

    override fun onSensorChanged(event: SensorEvent) {
        synchronized(this) {
            when (event.sensor.type) {
                // Only the first three values are copied. Events from any other sensor type are
                // ignored.
                Sensor.TYPE_ACCELEROMETER -> event.values.copyInto(accelerometer, 0, 0, 3)
                Sensor.TYPE_GYROSCOPE -> event.values.copyInto(gyroscope, 0, 0, 3)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
