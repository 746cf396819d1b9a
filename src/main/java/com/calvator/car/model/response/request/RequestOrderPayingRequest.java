/*
 * Request for the /serviceRequest/requestOrder/paying.htm method that sends an order number and an
 * order id, and expects a plain Response.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.Response;

public class RequestOrderPayingRequest extends BaseRequest<Response> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/requestOrder/paying.htm";
    }

    @Override
    public Class<Response> getResponseClass() {
        return Response.class;
    }

    /**
     * Both identifiers are always added together, with no emptiness check on orderNum.
     */
    public void setParams(String orderNum, long orderId) {
        addParams("orderNum", orderNum);
        addParams("orderId", orderId);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }


}
