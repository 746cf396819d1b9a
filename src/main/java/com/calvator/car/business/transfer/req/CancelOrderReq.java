/*
 * Request to cancel an order: an order number, a refund code and a free-text remark. The
 * constructor sets all three and the class only reads them afterwards.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CancelOrderReq extends HttpReqHeader {
    private String orderNo;
    private String refundCode;
    private String remark;

    public CancelOrderReq(String orderNo, String refundCode, String remark) {
        this.orderNo = orderNo;
        this.refundCode = refundCode;
        this.remark = remark;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRefundCode() {
        return refundCode;
    }

    public String getRemark() {
        return remark;
    }
}
