package com.elvotix.yhb.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    private fun dir(context: Context): File = (context.externalCacheDir ?: context.cacheDir)

    /** Saves the bitmap as a JPEG in the cache folder. */
    fun saveBitmap(context: Context, bitmap: Bitmap): File {
        val file = File(dir(context), "yhb_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    /** A file holding the content the uri names (a file uri as is, other content copied to the cache). */
    fun from(context: Context, uri: Uri): File {
        if (uri.scheme == "file" && uri.path != null) return File(uri.path!!)
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "content"
        val file = File(dir(context), "yhb_${System.currentTimeMillis()}_$name")
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
        input.use { inp -> FileOutputStream(file).use { inp.copyTo(it) } }
        return file
    }
}
