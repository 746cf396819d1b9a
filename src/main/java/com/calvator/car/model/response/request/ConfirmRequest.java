/*
 * Request for the /fw/confirm.htm method that sends one orderId and expects a plain Response back.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.Response;

public class ConfirmRequest extends BaseRequest<Response> {
    @Override
    public String getApiMethodName() {
        return "/fw/confirm.htm";
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    public void setParams(long orderId) {
        addParams("orderId", orderId);
    }

    /**
     * Fixes the server address for this request instead of inheriting the superclass value.
     */
    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }

}
