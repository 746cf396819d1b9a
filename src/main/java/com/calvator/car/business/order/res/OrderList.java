/*
 * One order row, with fields for many order kinds. The fields cover shops and stores, vouchers,
 * oil cards, maintenance, charging and service orders, mostly as strings, with orderType
 * alongside. state and evaState are the only fields with setters, which lets a row's status change
 * in place. The constructor sets only hint; every other field stays null, and originalPrice stays
 * 0, unless filled from outside.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class OrderList implements Serializable {
    private String orderType;
    private String state;
    private String evaState;
    private String orderNo;
    /**
     * countdownTime is text, so it must be parsed before any timing calculation.
     */
    private String countdownTime;
    private String couponAmount;
    private String serviceCode;
    private String shopCode;
    private String shopName;
    private String storeName;
    private String shopImg;
    private String storeImg;
    private String isVoucherBag;
    private String orderName;
    private String effTime;
    private String refundAmount;
    private String evaTip;
    private String ticketBagPrice;
    private String oilCard;
    private String goodsName;
    /**
     * originalPrice is an int while price is a String. A missing value reads as 0, and the two
     * need converting to a common type before they are compared.
     */
    private int originalPrice;
    private String price;
    private String maintainType;
    private String appointmentDate;
    private String virtualOilcard;
    private String ixdaTiaService;
    private String oilOrderName;
    private String gasLogoSmall;
    private String chargePhone;
    private String totalAmount;
    private String serviceName;
    /**
     * hint is a plain flag set only by the constructor.
     */
    private boolean hint;

    /**
     * The only constructor, and it takes just the hint flag. Every other field has to be filled
     * from outside.
     */
    public OrderList(boolean hint) {
        this.hint = hint;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getState() {
        return state;
    }

    /**
     * Replaces the state in place; evaState is the only other field with a setter.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getEvaState() {
        return evaState;
    }

    public void setEvaState(String evaState) {
        this.evaState = evaState;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCountdownTime() {
        return countdownTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getStoreImg() {
        return storeImg;
    }

    public String getIsVoucherBag() {
        return isVoucherBag;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getEffTime() {
        return effTime;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getEvaTip() {
        return evaTip;
    }

    public String getTicketBagPrice() {
        return ticketBagPrice;
    }

    public String getOilCard() {
        return oilCard;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getMaintainType() {
        return maintainType;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getVirtualOilcard() {
        return virtualOilcard;
    }

    public String getIxdaTiaService() {
        return ixdaTiaService;
    }

    public String getOilOrderName() {
        return oilOrderName;
    }

    public String getGasLogoSmall() {
        return gasLogoSmall;
    }

    public String getChargePhone() {
        return chargePhone;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Uses a get prefix rather than is, so code looking for isHint will not find it.
     */
    public boolean getHint() {
        return hint;
    }
}
