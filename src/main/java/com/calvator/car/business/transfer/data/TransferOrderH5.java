/*
 * The transfer trip carried between screens as a Serializable extra: addresses, service type,
 * time, flight, rider, price and coupon, all as strings. It is changed in place along the booking
 * flow. SelectTransferCarActivity sets amount from the chosen quotation, and sets riderName and
 * riderPhone from the picked rider, before handing the trip to TransferOrderConfirmActivity. Every
 * field has a public setter, so none is fixed after creation.
 */
package com.calvator.car.business.transfer.data;

import java.io.Serializable;

public class TransferOrderH5 implements Serializable {
    /**
     * couponId and ticketId are kept apart with their own setters; the class never fills one from
     * the other.
     */
    private String couponId;
    private String ticketId;
    /**
     * couponAmount is a string, as amount is, so any arithmetic on either needs parsing first.
     */
    private String couponAmount;
    private String startAdress;
    private String serviceType;
    private String arrive;
    private String destination;
    private String useCarTimeStr;
    /**
     * The rider's name and phone are filled together from the selected ContactsData.
     */
    private String riderName;
    private String riderPhone;
    /**
     * Holds the chosen car's quotation price once SelectTransferCarActivity.chooseCar has run;
     * before that it stays null.
     */
    private String amount;
    private String flightNum;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getStartAdress() {
        return startAdress;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getArrive() {
        return arrive;
    }

    public String getDestination() {
        return destination;
    }

    public String getUseCarTimeStr() {
        return useCarTimeStr;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public String getAmount() {
        return amount;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStartAdress(String startAdress) {
        this.startAdress = startAdress;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public void setUseCarTimeStr(String useCarTimeStr) {
        this.useCarTimeStr = useCarTimeStr;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    public void setRiderPhone(String riderPhone) {
        this.riderPhone = riderPhone;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }
}
