/*
 * Detail of one order. It holds states, a remaining time, several date strings, payment channel
 * and numbers, a card number, a type, and discount and coupon values. The purchased goods are
 * stored as an AllListData.LocalAllListData, so that item's isZS, isStock0 and isRebate helpers
 * apply to them. Every field is read-only here, with no setters.
 */
package com.calvator.car.business.order.res;

import com.calvator.car.business.oilcard.res.AllListData;
import java.io.Serializable;

public class OderInfoData implements Serializable {
    private String delState;
    private String remainingTime;
    private String updateDate;
    private String payOrderNo;
    private String orderNo;
    /**
     * goods may be null; check it before calling its helpers.
     */
    private AllListData.LocalAllListData goods;
    private String payChannel;
    private String state;
    private String couponAmount;
    private String discount;
    /**
     * coupon is a boxed Double while the other amounts are strings. It is null when absent, so
     * unboxing it straight into a double would throw.
     */
    private Double coupon;
    private String oilCard;
    private String type;
    private String createDate;
    private String payDate;
    private String refundDate;
    private String rechargeDate;
    private String cancelDate;

    public String getDelState() {
        return delState;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public AllListData.LocalAllListData getGoods() {
        return goods;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getState() {
        return state;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public Double getCoupon() {
        return coupon;
    }

    public String getOilCard() {
        return oilCard;
    }

    public String getType() {
        return type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public String getCancelDate() {
        return cancelDate;
    }
}
