/*
 * Posts one orderId to /order/getOrderDetail.htm; the response's GetOrderDetailJson holds the
 * order's detail, payment and refund objects, each of which may be null.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetOrderDetailResponse;

public class GetOrderDetailRequest extends BaseRequest<GetOrderDetailResponse> {
    @Override
    public String getApiMethodName() {
        return "/order/getOrderDetail.htm";
    }

    @Override
    public Class<GetOrderDetailResponse> getResponseClass() {
        return GetOrderDetailResponse.class;
    }

    public void setParams(long orderId) {
        addParams("orderId", orderId);
    }
}
