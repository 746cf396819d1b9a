/*
 * Describes the call that asks the backend to pay an order: its endpoint path, PayRequestResponse
 * as the answer type, and the order id, pay type, notify URL and client uid as parameters.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.PayRequestResponse;

public class PayRequestRequest extends BaseRequest<PayRequestResponse> {
    @Override
    public String getApiMethodName() {
        return "/pay/payRequest.htm";
    }

    @Override
    public Class<PayRequestResponse> getResponseClass() {
        return PayRequestResponse.class;
    }

    public void setParams(long orderId, int payType, String notifyUrl, long uid) {
        addParams("orderId", orderId);
        addParams("payType", payType);
        addParams("notifyUrl", notifyUrl);
        addParams("uid", uid);
    }
}
