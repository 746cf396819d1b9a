package com.calvator.car.business.user.voucher.javabean.res;

import java.io.Serializable;

/**
 * One ticket type name of a coupon; Serializable because GetCashCouponInfoResData, itself
 * Serializable, holds a list of these.
 */
public class CouponTicketTypes implements Serializable {
    private String ticketTypeName;

    public String getTicketTypeName() {
        return ticketTypeName;
    }

    public void setTicketTypeName(String ticketTypeName) {
        this.ticketTypeName = ticketTypeName;
    }
}
