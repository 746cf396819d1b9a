/*
 * Read-only detail of one order: identity, amounts, payment channel and a set of date strings,
 * plus a long countdownTime. With no setters, every field keeps its default (null, 0 or 0L) until
 * it is filled from outside this class.
 */
package com.calvator.car.business.savingscard.javabean.res;

import java.io.Serializable;

public class SavingsCardOrderDetailRes implements Serializable {
    private String state;
    private String virtualOilcard;
    private String amount;
    /**
     * discount and coupon are ints while amount and couponAmount are strings, so a missing int
     * reads 0 and a missing string reads null.
     */
    private int discount;
    private int coupon;
    private String couponAmount;
    private String orderNo;
    private String payChannel;
    private String payOrderNo;
    private String createDate;
    private String payDate;
    private String cancelDate;
    private String refundDate;
    /**
     * A long, so it reads 0L when absent. Nothing in this class fixes its unit.
     */
    private long countdownTime;

    public String getState() {
        return state;
    }

    public String getVirtualOilcard() {
        return virtualOilcard;
    }

    public String getAmount() {
        return amount;
    }

    public int getDiscount() {
        return discount;
    }

    public int getCoupon() {
        return coupon;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public long getCountdownTime() {
        return countdownTime;
    }
}
