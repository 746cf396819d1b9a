/*
 * Vibrates the device once: 15 ms when type is "short", and 400 ms for anything else, including
 * null. From API 26 it uses a one-shot VibrationEffect, and below that it uses the older
 * vibrate(long). Nothing happens when no vibrator service is returned.
 */
package com.elvotix.yhb.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object ShockUtils {
    private const val SHORT = 15L
    private const val LONG = 400L

    /** A long shock. */
    fun shock(context: Context) = shock(context, "long")

    /** "short" gives a short shock, any other type a long one. */
    fun shock(context: Context, type: String?) {
        val ms = if (type == "short") SHORT else LONG
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(ms)
        }
    }
}
