/*
 * Writes and reads plain text on the system clipboard.
 */
package com.elvotix.yhb.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipBoardUtils {
    fun set(context: Context, text: String?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null is stored as an empty clip, so set always replaces what the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /** The clipboard's text, "" when it holds none. */
    fun get(context: Context): String {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip
        if (clip == null || clip.itemCount == 0) return ""
        // Only the first item is read; coerceToText turns an item that is not text, such as a uri,
        // into text.
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
