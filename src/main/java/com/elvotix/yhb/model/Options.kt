package com.elvotix.yhb.model

import com.google.gson.Gson

/** Options the page sends with its bridge calls (JSON, read with Gson). */
data class CameraOption(val path: String? = null, val type: String = "front", val quality: Int? = null)

data class AlbumOption(val type: String? = null, val count: String? = null, val quality: Int? = null)

data class ClipOption(val type: String? = null, val text: String? = null)

data class MediaOption(
    val action: String? = null,
    val url: String? = null,
    val text: String? = null,
    val reload: Boolean? = null,
    val loop: Boolean? = null
)

data class Option(val type: String? = null)

data class LocationOption(val type: String? = null)

data class VerifyOption(
    val type: String = "front",
    val action: String? = null,
    val data: String? = null,
    val faceType: String? = null,
    val sdkKey: String? = null,
    val push: Boolean? = null,
    val path: String? = null,
    val picUploadPath: String? = null,
    val picUploadType: String? = null,
    val headerParams: Map<String, String>? = null,
    val params: Map<String, String>? = null
)

/** A picture handed to the page: a data URL or a path. */
data class Image(val path: String)

/** The error a bridge call answers with. */
data class JsCallBackErr(val errMsg: String, val errCode: Int = -1)

/** The error as the JSON text the page reads. */
@JvmName("errorJson")
fun JsCallBackErr.toError(): String = Gson().toJson(this)

fun toError(err: JsCallBackErr): String = err.toError()
