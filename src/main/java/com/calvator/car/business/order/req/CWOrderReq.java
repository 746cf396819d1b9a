/*
 * Request with one order number field on top of HttpReqHeader, with a getter and setter; the
 * number is null until setOrderNo runs.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CWOrderReq extends HttpReqHeader {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
