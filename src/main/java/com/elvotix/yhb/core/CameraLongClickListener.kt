package com.elvotix.yhb.core

import android.view.View

/** The camera page takes long presses itself, so no copy/select menu opens on it. */
object CameraLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
