/*
 * Posts orderId and pId to /order/closeOrder.htm, answered as CloseOrderResponse. Both are
 * primitive long values, so neither can be null; call setParams before sending.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.CloseOrderResponse;

public class CloseOrderRequest extends BaseRequest<CloseOrderResponse> {
    @Override
    public String getApiMethodName() {
        return "/order/closeOrder.htm";
    }

    @Override
    public Class<CloseOrderResponse> getResponseClass() {
        return CloseOrderResponse.class;
    }

    public void setParams(long orderId, long pId) {
        addParams("orderId", orderId);
        addParams("pId", pId);
    }
}
