package com.elvotix.yhb.config

import com.elvotix.yhb.core.ImageEngine

/** What the SDK knows of the host app and of the current session. */
object YhbSdkInfo {
    var packageName: String? = null
    var appName: String? = null
    var versionCode: Int = 0
    var baseUrl: String? = null
    var phone: String? = null
    var channel: String? = null
    var imageEngine: ImageEngine? = null
}
