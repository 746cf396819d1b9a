/*
 * Request with one order type string, set either through the one-argument constructor or later
 * through setOrderType; the no-argument constructor leaves it null.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class RefundReasonReq extends HttpReqHeader {
    private String orderType;

    public RefundReasonReq() {
    }

    public RefundReasonReq(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
