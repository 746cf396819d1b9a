/*
 * Request for the /fw/doRefund.htm method that sends an order id and an int type, and expects a
 * plain Response.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.Response;

public class DoRefundRequest extends BaseRequest<Response> {

    /**
     * Public constants holding 0 and 1.
     */
    public static final int SHENGQINGTUIKUAN = 0;
    public static final int QUXIAOTUIKUAN = 1;
    @Override
    public String getApiMethodName() {
        return "/fw/doRefund.htm";
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    /**
     * type is passed through unchanged with no range check, so any int the caller gives reaches
     * the server.
     */
    public void setParams(long orderId, int type) {
        addParams("orderId", orderId);
        addParams("type", type);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }

}
