package com.elvotix.yhb.rximagepicker

import android.content.Context
import com.elvotix.yhb.rximagepicker.entity.Result
import io.reactivex.Observable

/** The SDK's single-picture picker: one photo from the camera or the gallery. */
interface MyImagePicker {
    fun openCamera(context: Context): Observable<Result>

    fun openGallery(context: Context): Observable<Result>
}
