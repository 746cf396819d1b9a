package com.elvotix.yhb.core

import android.graphics.Bitmap
import com.elvotix.yhb.utils.FileUtil
import j.i
import java.io.File
import ze.o

/**
 * 拍照结果 - 处理
 */
class CaptureMapper(
    private val listener: CameraListener,
    private val bitmap: Bitmap,
    private val size: Int
) : o<Bitmap, File> {
    /**
     * input is ignored. The bitmap given at construction is saved, and only the first resulting
     * file is returned.
     */
    override fun apply(input: Bitmap): File {
        val builder = i.e(listener.activity).a(listOf(FileUtil.saveBitmap(listener.activity, bitmap)))
        builder.c = size
        return builder.b()[0]
    }
}
