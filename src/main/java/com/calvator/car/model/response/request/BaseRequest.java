package com.calvator.car.model.response.request;

import com.calvator.car.Request;
import com.calvator.car.Response;

import java.util.HashMap;
import java.util.Map;

import app.util.UrlConfig;

/**
 * Base of the old generation's {@code *.htm} requests: the form parameters, sent by
 * {@code KplusClient} to {@link #getServerUrl()} plus {@link #getApiMethodName()}.
 */
public abstract class BaseRequest<T extends Response> implements Request<T> {

    private final Map<String, Object> params = new HashMap<>();

    /** The backend's base URL from the setting ({@code UrlConfig}). */
    @Override
    public String getServerUrl() {
        return UrlConfig.PROD_API_URL_VAR;
    }

    @Override
    public Map<String, Object> getTextParams() {
        return params;
    }

    public void addParams(String key, Object value) {
        params.put(key, value);
    }
}
