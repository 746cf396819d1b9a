/*
 * Request that fixes an order number and an order type at construction. It has getters only, so
 * both values stay as given for the object's whole life.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderRefundQueryReq extends HttpReqHeader {
    private String orderNo;
    private String orderType;

    public OrderRefundQueryReq(String orderNo, String orderType) {
        this.orderNo = orderNo;
        this.orderType = orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }
}
