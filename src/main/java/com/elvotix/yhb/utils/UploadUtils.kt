package com.elvotix.yhb.utils

import com.elvotix.yhb.config.YhbSdkInfo
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

object UploadUtils {
    private val client by lazy { OkHttpClient() }

    /**
     * Posts the file as multipart form part `type` with the params to path (a full address, or one
     * under the SDK's base address) and emits the response text.
     */
    fun uploadFile(
        type: String,
        path: String,
        file: File,
        headerParams: Map<String, String>?,
        params: Map<String, String>?
    ): Observable<String> = Observable.fromCallable {
        val url = if (path.startsWith("http")) path else (YhbSdkInfo.baseUrl ?: "").trimEnd('/') + "/" + path.trimStart('/')
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            params?.forEach { (k, v) -> addFormDataPart(k, v) }
            addFormDataPart(type, file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        }.build()
        val request = Request.Builder().url(url).post(body).apply {
            headerParams?.forEach { (k, v) -> addHeader(k, v) }
        }.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("upload failed: " + response.code())
            response.body()?.string() ?: ""
        }
    }
}
