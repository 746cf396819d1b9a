/*
 * Immutable request extending HttpReqHeader. The constructor fixes the order number and order
 * type, taking orderNo before orderType, and with no setters they can only be read back
 * afterwards.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class RefundVoucherReq extends HttpReqHeader {
    private String orderNo;
    private String orderType;

    public RefundVoucherReq(String orderNo, String orderType) {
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
