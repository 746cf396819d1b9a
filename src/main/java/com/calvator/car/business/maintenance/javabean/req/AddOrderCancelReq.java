/*
 * Request body for cancelling an order: the order type, a cancel code and the order number. All
 * three are fixed by the constructor, since there are no setters, and sit on top of HttpReqHeader.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AddOrderCancelReq extends HttpReqHeader {
    private String orderType;
    private String cancelCode;
    private String orderNo;

    public AddOrderCancelReq(String orderType, String cancelCode, String orderNo) {
        this.orderType = orderType;
        this.cancelCode = cancelCode;
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getCancelCode() {
        return cancelCode;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
