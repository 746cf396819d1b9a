/*
 * Wraps RxPermissions so a caller asks for all the permissions of one feature together: location,
 * storage, or camera with audio and storage. Each call builds a new RxPermissions on the given
 * activity, and request emits true only when every permission in the group was granted.
 */
package com.elvotix.yhb.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/** Asks for the permissions a bridge call needs; emits whether all were granted. */
fun checkLocationPermission(activity: FragmentActivity): Observable<Boolean> =
    RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

fun checkStoragePermission(activity: FragmentActivity): Observable<Boolean> =
    RxPermissions(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun checkFacePermission(activity: FragmentActivity): Observable<Boolean> =
    RxPermissions(activity).request(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
