package com.elvotix.yhb.core

import android.graphics.Color

/** Clears the web view's background, so the page shows what lies under it. */
class TransparentRunnable(private val handler: TransparentHandler) : Runnable {
    override fun run() {
        handler.webView.setBackgroundColor(Color.TRANSPARENT)
        handler.webView.background?.alpha = 0
    }
}
