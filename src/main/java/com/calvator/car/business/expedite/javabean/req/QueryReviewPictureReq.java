/*
 * Request that adds one order number to the fields it inherits from HttpReqHeader.
 */
package com.calvator.car.business.expedite.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class QueryReviewPictureReq extends HttpReqHeader {
    /**
     * Null until setOrderNo is called.
     */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
