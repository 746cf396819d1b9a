/*
 * Order info section of CWOrderDetailData. It holds states, dates, reminder text, amounts and
 * payment identifiers, mostly as strings, with getters only.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class OrderInfoResponseBean implements Serializable {
    private String delState;
    private String evaState;
    private String createDate;
    private String remindInfo;
    /**
     * A primitive boolean, so a value that was never set reads as false rather than null.
     */
    private boolean carWashRefundFail;
    /**
     * A primitive long, so a time that was never set reads as 0 and cannot be told apart from a
     * real 0.
     */
    private long time;
    private String ticketBagPrice;
    /**
     * couponAmountByCarWash, couponAmountByRefund and couponAmount are kept apart as text; no code
     * here combines or compares them.
     */
    private String couponAmountByCarWash;
    private String couponAmountByRefund;
    private String orderNo;
    private String couponAmount;
    private String realAmount;
    private String state;
    private String updateDate;
    private String payChannel;
    private String payOrderNo;

    public String getDelState() {
        return delState;
    }

    public String getEvaState() {
        return evaState;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public boolean isCarWashRefundFail() {
        return carWashRefundFail;
    }

    public long getTime() {
        return time;
    }

    public String getTicketBagPrice() {
        return ticketBagPrice;
    }

    public String getCouponAmountByCarWash() {
        return couponAmountByCarWash;
    }

    public String getCouponAmountByRefund() {
        return couponAmountByRefund;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }
}
