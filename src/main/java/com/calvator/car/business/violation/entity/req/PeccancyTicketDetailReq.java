/*
 * Request naming one order by its number, fixed at construction; there is no setter.
 */
package com.calvator.car.business.violation.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class PeccancyTicketDetailReq extends HttpReqHeader {
    private String orderNo;

    public PeccancyTicketDetailReq(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
