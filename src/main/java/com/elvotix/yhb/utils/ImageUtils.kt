/*
 * Turns a picture uri into a compressed JPEG data URL off the main thread, serializes Image values
 * for the page with Gson, and collects face verify results in a shared list.
 */
package com.elvotix.yhb.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.elvotix.yhb.model.Image
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream

object ImageUtils {
    /** The face verify results the pages sent, in order. */
    val faceVerifyData = mutableListOf<String>()

    /** Reads the picture, compresses it as JPEG (quality 0-100, default 80) and emits it as a data URL. */
    fun compressImage(uri: Uri, context: Context, quality: Int?): Observable<String> =
        Observable.fromCallable {
            val file = FileUtil.from(context, uri)
            // A content uri is first copied to a cache file, and the finally deletes that copy
            // whether decoding works or not; the file behind a file uri is kept. A null decode
            // becomes an IllegalArgumentException, which the Observable emits as an error.
            val bitmap = try {
                BitmapFactory.decodeFile(file.absolutePath)
            } finally {
                if (uri.scheme == ContentResolver.SCHEME_CONTENT) file.delete()
            } ?: throw IllegalArgumentException("not a picture: $uri")
            val out = ByteArrayOutputStream()
            // Quality outside 0 to 100 is clamped: 150 becomes 100, -5 becomes 0, and null becomes
            // 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, (quality ?: 80).coerceIn(0, 100), out)
            "data:image/jpg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun toJson(image: Image): String = Gson().toJson(image)

    fun recordFaceVerifyData(data: String) {
        faceVerifyData.add(data)
    }
}
