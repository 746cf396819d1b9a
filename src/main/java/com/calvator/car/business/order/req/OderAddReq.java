/*
 * Request built field by field through setters, with seven string fields in total. Only amount,
 * goodsCode and oilCard have getters; trueIp, couponAmount, ticketId and userCouponId are
 * write-only in this class. Any field left unset stays null.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OderAddReq extends HttpReqHeader {
    /**
     * The amount is held as text, and no format, sign or range is checked here, so callers format
     * it before setting.
     */
    private String amount;
    private String goodsCode;
    private String oilCard;
    private String trueIp;
    private String couponAmount;
    private String ticketId;
    private String userCouponId;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getOilCard() {
        return oilCard;
    }

    public void setOilCard(String oilCard) {
        this.oilCard = oilCard;
    }

    public void setTrueIp(String trueIp) {
        this.trueIp = trueIp;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }
}
