/*
 * Builds the request body for placing a car-wash order. The constructor stamps the device IP, a
 * fixed channel value and the current time, then copies the price, the reduction and the coupon
 * choices out of a CashCouponSelector. When neither a normal nor a VIP coupon is chosen, it may
 * instead record a first-order discount taken from the selector's fixed amount. Fields the
 * constructor leaves alone, such as shop, service, car and voucher-bag data, are filled only
 * through the setters.
 */
package com.calvator.car.business.carwash.req;

import android.text.TextUtils;

import com.calvator.car.base.javabean.HttpReqHeader;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import app.config.AppStateViewModel;
import app.util.AppUtils;

import app.voucher.select.CashCouponSelector;

public class CarWashOrderReq extends HttpReqHeader {

    private String activityCode;
    private double amount;
    private String carInfo;
    private double couponAmount;
    private String orderChannel;
    private String orderTimeStamp;
    private String serviceCode;
    private String shopCode;
    private String ticketBagId;
    private String ticketBagPrice;
    private String ticketId;
    private String trueip;
    private String userCouponId;
    private String vipCouponId;
    private String vipTicketId;
    /**
     * Has no getter or setter here; only the constructor writes it, and only in the case where no
     * coupon was chosen.
     */
    private String firstOrderDiscount;

    public CarWashOrderReq(CashCouponSelector selector) {
        trueip = AppUtils.getLocalIpAddress();
        orderChannel = "1";
        // Milliseconds since the epoch as a decimal string, taken once at construction, so a
        // reused instance keeps this first timestamp unless setOrderTimeStamp is called.
        orderTimeStamp = String.valueOf(System.currentTimeMillis());
        // With a null selector only trueip, orderChannel and orderTimeStamp are set; amount and
        // couponAmount stay 0 and every id field stays null rather than empty.
        if (selector != null) {
            amount = selector.getPrice();
            couponAmount = selector.getReduction();
            GetCashCouponInfoResData couponInfo = selector.getNormalCoupon();
            GetCashCouponInfoResData vipCoupon = selector.getVipCoupon();
            // An absent coupon yields empty-string ids, while a present one copies whatever its
            // getters return, which may itself be null.
            if (couponInfo == null) {
                ticketId = "";
                userCouponId = "";
            } else {
                ticketId = couponInfo.getTicketId();
                userCouponId = couponInfo.getUserCouponId();
            }
            if (vipCoupon == null) {
                vipCouponId = "";
                vipTicketId = "";
            } else {
                vipCouponId = vipCoupon.getUserCouponId();
                vipTicketId = vipCoupon.getTicketId();
            }
            // The first-order discount is considered only when no coupon of either kind was
            // chosen, and then only if the selector does not skip the fallback and reports a fixed
            // amount; otherwise firstOrderDiscount stays null.
            if (vipCoupon == null && couponInfo == null) {
                boolean applyFirst = !selector.isSkipFallback();
                if (applyFirst && selector.hasFixedAmount()) {
                    firstOrderDiscount = String.valueOf(selector.getFixedAmount());
                }
            }
            // activityCode is taken from the app-wide POI name only when that name is non-empty;
            // an empty or null name leaves it null.
            if (!TextUtils.isEmpty(AppStateViewModel.getInstance().getPoiName())) {
                activityCode = AppStateViewModel.getInstance().getPoiName();
            }
        }
    }

    public String getActivityCode() {
        return activityCode;
    }

    public double getAmount() {
        return amount;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public String getOrderTimeStamp() {
        return orderTimeStamp;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getTicketBagId() {
        return ticketBagId;
    }

    public String getTicketBagPrice() {
        return ticketBagPrice;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTrueip() {
        return trueip;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public String getVipCouponId() {
        return vipCouponId;
    }

    public String getVipTicketId() {
        return vipTicketId;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public void setOrderTimeStamp(String orderTimeStamp) {
        this.orderTimeStamp = orderTimeStamp;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setTicketBagId(String ticketBagId) {
        this.ticketBagId = ticketBagId;
    }

    public void setTicketBagPrice(String ticketBagPrice) {
        this.ticketBagPrice = ticketBagPrice;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTrueip(String trueip) {
        this.trueip = trueip;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }


    public void setVipCouponId(String vipCouponId) {
        this.vipCouponId = vipCouponId;
    }

    public void setVipTicketId(String vipTicketId) {
        this.vipTicketId = vipTicketId;
    }
}
