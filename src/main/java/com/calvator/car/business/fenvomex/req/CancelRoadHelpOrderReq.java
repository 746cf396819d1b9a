/*
 * Request adding three strings to HttpReqHeader's fields: a cancel reason, an order number and
 * remarks.
 */
package com.calvator.car.business.fenvomex.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CancelRoadHelpOrderReq extends HttpReqHeader {
    private String cancelReason;
    /**
     * Identifies the order as text; like the other two fields, it is null until its setter runs.
     */
    private String orderNo;
    private String remarks;

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
