/*
 * Saves the captured bitmap to a file, compresses it with Luban, and returns the compressed file.
 */
package com.elvotix.yhb.core

import android.graphics.Bitmap
import com.elvotix.yhb.utils.FileUtil
import top.zibin.luban.Luban
import java.io.File
import io.reactivex.functions.Function

/**
 * 拍照结果 - 处理
 */
class CaptureMapper(
    private val listener: CameraListener,
    private val bitmap: Bitmap,
    private val size: Int
) : Function<Bitmap, File> {
    override fun apply(input: Bitmap): File {
        val builder = Luban.with(listener.activity).load(listOf(FileUtil.saveBitmap(listener.activity, bitmap)))
        // Luban leaves files at or below this size in kilobytes uncompressed.
        builder.ignoreBy(size)
        // get() compresses on the calling thread, and since only one file was loaded, index 0 is
        // the result.
        return builder.get()[0]
    }
}
