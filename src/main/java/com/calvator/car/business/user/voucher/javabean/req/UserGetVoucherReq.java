/*
 * Request that adds a popup code, ticket ids and a coupon source to the fields of HttpReqHeader,
 * each null until set.
 */
package com.calvator.car.business.user.voucher.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class UserGetVoucherReq extends HttpReqHeader {
    private String popupsCode;
    /**
     * All ids go in this one String; the class does not split or join them.
     */
    private String ticketIds;
    private String couponSource;

    public String getPopupsCode() {
        return popupsCode;
    }

    public void setPopupsCode(String popupsCode) {
        this.popupsCode = popupsCode;
    }

    public String getTicketIds() {
        return ticketIds;
    }

    public void setTicketIds(String ticketIds) {
        this.ticketIds = ticketIds;
    }

    public String getCouponSource() {
        return couponSource;
    }

    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }
}
