/*
 * Describes the call that creates an order: its endpoint path, OrderAddResponse as the answer
 * type, and parameters copied from an Order plus the client uid and a coupons string.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.Order;
import com.calvator.car.model.response.OrderAddResponse;

public class OrderAddRequest extends BaseRequest<OrderAddResponse> {
    @Override
    public String getApiMethodName() {
        return "/order/add.htm";
    }

    @Override
    public Class<OrderAddResponse> getResponseClass() {
        return OrderAddResponse.class;
    }

    /** The order's fields, the client id and the chosen coupons ({"fuwufei": couponId} or {}). */
    public void setParams(Order order, long uid, String coupons) {
        // Each field is taken from the order as it is, so a null order throws NullPointerException
        // here before any parameter is added.
        addParams("userId", order.getUserId());
        addParams("vehicleNum", order.getVehicleNum());
        addParams("contactName", order.getContactName());
        addParams("contactPhone", order.getContactPhone());
        addParams("recordIds", order.getRecordIds());
        addParams("price", order.getPrice());
        addParams("pId", order.getpId());
        addParams("uid", uid);
        addParams("coupons", coupons);
    }
}
