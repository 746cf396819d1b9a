/*
 * Request to change an existing order, found by orderNo, with a new use-car time, rider name and
 * phone, flight number, arrival time and order time. All values come only through the constructor.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ModifyOrderReq extends HttpReqHeader {
    private String orderNo;
    private String userCarTime;
    private String riderName;
    private String riderPhone;
    private String flightNum;
    private String arriveTime;
    private String orderTime;

    /**
     * All seven parameters are Strings, so two swapped arguments still compile. Keep call sites in
     * this exact order.
     */
    public ModifyOrderReq(String orderNo, String userCarTime, String riderName, String riderPhone, String flightNum, String arriveTime, String orderTime) {
        this.orderNo = orderNo;
        this.userCarTime = userCarTime;
        this.riderName = riderName;
        this.riderPhone = riderPhone;
        this.flightNum = flightNum;
        this.arriveTime = arriveTime;
        this.orderTime = orderTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserCarTime() {
        return userCarTime;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getOrderTime() {
        return orderTime;
    }
}
