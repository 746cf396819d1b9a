/*
 * Request that adds one ticket id to the fields of HttpReqHeader; with only the default
 * constructor, the id stays null until setTicketId runs.
 */
package com.calvator.car.business.user.voucher.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class TakeCarwashReq extends HttpReqHeader {
    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }
}
