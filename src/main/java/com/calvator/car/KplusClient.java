package com.calvator.car;

import com.calvator.car.parser.ObjectJsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.UrlConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * The old generation's HTTP client ({@code KplusApplication.client}): posts a request's text
 * parameters as a form to its {@code *.htm} path on the backend named by the URL setting
 * ({@code UrlConfig}) and fills the request's response class from the JSON answer. Hosts that
 * old request classes name themselves are not called; every path goes to that one backend.
 */
public class KplusClient {

    private final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public <T extends Response> T execute(Request<T> request) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        Map<String, Object> params = request.getTextParams();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        String path = request.getApiMethodName();
        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(UrlConfig.PROD_API_URL_VAR + (path.startsWith("/") ? path : "/" + path))
                .post(form.build())
                .build();
        try (okhttp3.Response httpResponse = http.newCall(httpRequest).execute()) {
            ResponseBody body = httpResponse.body();
            if (!httpResponse.isSuccessful() || body == null) {
                throw new IOException("HTTP " + httpResponse.code() + " for " + path);
            }
            return ObjectJsonParser.parse(body.string(), request.getResponseClass());
        }
    }
}
