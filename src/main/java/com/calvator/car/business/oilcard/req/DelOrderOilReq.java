/*
 * Request that carries one order number on top of the HttpReqHeader fields; the number stays null
 * until setOrderNo is called.
 */
package com.calvator.car.business.oilcard.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class DelOrderOilReq extends HttpReqHeader {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
