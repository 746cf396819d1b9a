/*
 * Records the host app's package name, label and version code in YhbSdkInfo once. with() runs that
 * step and returns a YhbReady for the context.
 */
package com.elvotix.yhb.core

import android.content.Context
import android.content.pm.PackageManager

import com.elvotix.yhb.config.YhbSdkInfo

import kotlin.jvm.JvmStatic

class YHB {
    companion object {
        fun init(context: Context) {
            // Skips only when both name and label are already set; versionCode is not checked.
            if (YhbSdkInfo.packageName != null && YhbSdkInfo.appName != null) return
            YhbSdkInfo.packageName = context.packageName
            context.applicationInfo.run {
                // labelRes 0 means the label is the literal nonLocalizedLabel, and a null label
                // becomes the text "null".
                YhbSdkInfo.appName = if (labelRes == 0) nonLocalizedLabel.toString() else {
                    context.getString(labelRes)
                }
            }
            try {
                // If the package is not found, the previous versionCode is kept.
                YhbSdkInfo.versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // ignore
            }
        }

        @JvmStatic
        fun with(context: Context): YhbReady {
            init(context)
            return YhbReady(context)
        }
    }
}
