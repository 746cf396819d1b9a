/*
 * Payload of OrderAddResponse: a String orderNum and a Long orderId. The orderId can be unboxed
 * for the long orderId that GetOrderDetailRequest and CloseOrderRequest take, but only after a
 * null check.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class OrderAddJson extends BaseModelObj {
    @ApiField("orderNum")
    private String orderNum;
    @ApiField("orderId")
    private Long orderId;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
