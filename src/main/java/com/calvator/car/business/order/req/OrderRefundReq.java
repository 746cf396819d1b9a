/*
 * Request carrying an order number, a type and a refund reason as strings, each with its own
 * getter and setter. The class requires none of them, so any field left unset stays null.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderRefundReq extends HttpReqHeader {
    private String orderNo;
    private String type;
    private String refundReason;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
