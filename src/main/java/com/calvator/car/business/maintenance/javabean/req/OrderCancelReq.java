/*
 * Request that carries only an order type, set once in the constructor. AddOrderCancelReq adds a
 * cancel code and an order number to it.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderCancelReq extends HttpReqHeader {
    private String orderType;

    public OrderCancelReq(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
