/*
 * Kotlin extensions shared by the SDK's UI: web view setup, instant and animated show and hide,
 * sideways slides, a short toast, Gson serialisation and logging under one tag. Every animation
 * here runs for 300 ms on a decelerating curve and calls its completion callback from the
 * animator's end event. show and hide change visibility at once and then run their callback
 * straight away.
 */
package com.elvotix.yhb.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import com.google.gson.Gson

private const val TAG = "XWFT_YHB"
private const val DURATION = 300L

/** The settings every SDK web view uses. */
fun WebView.setDefaultSetting() {
    settings.run {
        javaScriptEnabled = true
        domStorageEnabled = true
        databaseEnabled = true
        allowFileAccess = true
        setGeolocationEnabled(true)
        mediaPlaybackRequiresUserGesture = false
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        cacheMode = WebSettings.LOAD_DEFAULT
    }
}

fun View.show(onShown: () -> Unit = {}) {
    visibility = View.VISIBLE
    onShown()
}

fun View.hide(onHidden: () -> Unit = {}) {
    visibility = View.GONE
    onHidden()
}

/** Slides the view up into sight, then runs onShowFinished. */
fun View.showWithAnimation(onShowFinished: () -> Unit = {}) {
    visibility = View.VISIBLE
    // Starts one view height below its place, e.g. a 600 px tall view starts at translationY 600
    // and moves to 0. Before layout, when height is 0, it uses the screen height instead.
    val from = if (height > 0) height.toFloat() else resources.displayMetrics.heightPixels.toFloat()
    ObjectAnimator.ofFloat(this, "translationY", from, 0f).apply {
        duration = DURATION
        interpolator = DecelerateInterpolator()
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = onShowFinished()
        })
        start()
    }
}

/** Slides the view down out of sight, hides it, then runs onCloseFinished. */
fun View.hideWithAnimation(onCloseFinished: () -> Unit = {}) {
    val to = if (height > 0) height.toFloat() else resources.displayMetrics.heightPixels.toFloat()
    // Starts from the current offset rather than 0, so a view that is still partly slid in moves
    // on from where it is.
    ObjectAnimator.ofFloat(this, "translationY", translationY, to).apply {
        duration = DURATION
        interpolator = DecelerateInterpolator()
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                // Resets the offset after hiding, so a later show, which does not touch
                // translationY, does not leave the view shifted down.
                translationY = 0f
                onCloseFinished()
            }
        })
        start()
    }
}

/** Moves the view sideways from one offset to another. */
fun View.animateSlide(from: Float, to: Float) {
    // Same as animateOffset, with nothing to run at the end.
    animateOffset(from, to) {}
}

/** Moves the view sideways from one offset to another, then runs onEnd. */
fun View.animateOffset(from: Float, to: Float, onEnd: () -> Unit) {
    ObjectAnimator.ofFloat(this, "translationX", from, to).apply {
        duration = DURATION
        interpolator = DecelerateInterpolator()
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        start()
    }
}

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Builds a new Gson for each call.
 */
fun Any.toJson(): String = Gson().toJson(this)

fun printLog(msg: String) {
    Log.d(TAG, msg)
}

fun log(msg: String) {
    Log.i(TAG, msg)
}
