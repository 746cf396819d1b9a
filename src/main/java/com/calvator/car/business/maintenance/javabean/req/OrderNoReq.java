/*
 * Request carrying one order number. The no-argument constructor leaves it null until setOrderNo
 * is called, while the other constructor sets it at once.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderNoReq extends HttpReqHeader {
    private String orderNo;

    public OrderNoReq() {
    }

    public OrderNoReq(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
