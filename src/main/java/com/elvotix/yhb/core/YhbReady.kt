package com.elvotix.yhb.core

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.elvotix.yhb.config.YhbSdkInfo

/** Loads pictures for the SDK's pages with the host's image loader. */
fun interface ImageEngine {
    fun load(context: Context, imageView: ImageView, uri: Uri)
}

/**
 * The SDK set up by YHB.with(context): the host gives its image loader, the H5 base address, the
 * user's phone and channel, then opens the page with the user's access token.
 */
class YhbReady(private val context: Context) {

    fun imageEngine(engine: ImageEngine): YhbReady {
        YhbSdkInfo.imageEngine = engine
        return this
    }

    fun baseUrl(url: String?): YhbReady {
        YhbSdkInfo.baseUrl = url
        return this
    }

    fun phone(phone: String?): YhbReady {
        YhbSdkInfo.phone = phone
        return this
    }

    fun channel(channel: String?): YhbReady {
        YhbSdkInfo.channel = channel
        return this
    }

    /** Opens the H5 page at the base address with token, phone and channel as query parameters. */
    fun goWithToken(token: String?) {
        val base = YhbSdkInfo.baseUrl ?: return
        val builder = Uri.parse(base).buildUpon()
        token?.let { builder.appendQueryParameter("token", it) }
        YhbSdkInfo.phone?.let { builder.appendQueryParameter("phone", it) }
        YhbSdkInfo.channel?.let { builder.appendQueryParameter("channel", it) }
        YhbWebActivity.withUrl(context, builder.build().toString())
    }
}
