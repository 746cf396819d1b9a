/*
 * Request naming an order by number, plus a state string. State can be set but has no getter,
 * while orderNo has both.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class TransferOrderNoReq extends HttpReqHeader {
    private String orderNo;
    private String state;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setState(String state) {
        this.state = state;
    }
}
