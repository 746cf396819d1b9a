/*
 * Request that adds five string fields to those of HttpReqHeader: a VIP-voucher flag, price, shop
 * code, ticket type code and city name, each null until its setter runs.
 */
package com.calvator.car.business.user.voucher.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class TicketForServiceReq extends HttpReqHeader {
    /**
     * Held as a String, not a boolean, so its value is whatever text the caller sets.
     */
    private String isVipVoucher;
    private String price;
    private String shopCode;
    private String ticketTypeCode;
    /**
     * Has a setter but no getter in this class.
     */
    private String cityName;

    public String getIsVipVoucher() {
        return isVipVoucher;
    }

    public void setIsVipVoucher(String isVipVoucher) {
        this.isVipVoucher = isVipVoucher;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getTicketTypeCode() {
        return ticketTypeCode;
    }

    public void setTicketTypeCode(String ticketTypeCode) {
        this.ticketTypeCode = ticketTypeCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
