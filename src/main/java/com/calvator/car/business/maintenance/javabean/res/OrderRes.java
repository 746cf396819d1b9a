/*
 * Result of placing an order: order number, countdown, coupon amount and state, all strings.
 * Unlike most beans here, every field has a setter, so client code can fill or change any of them
 * after deserialization.
 */
package com.calvator.car.business.maintenance.javabean.res;

import java.io.Serializable;

public class OrderRes implements Serializable {
    private String orderNo;
    /**
     * A string, so any countdown logic must parse it first; it is null when absent.
     */
    private String countdownTime;
    private String couponAmount;
    private String state;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(String countdownTime) {
        this.countdownTime = countdownTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
