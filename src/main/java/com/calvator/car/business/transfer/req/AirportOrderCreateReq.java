/*
 * Request to create an airport transfer order. Its fields are filled in one call to parseData from
 * a TransferOrderH5, not by setters. The class has no getters.
 */
package com.calvator.car.business.transfer.req;

import com.calvator.car.business.transfer.data.TransferOrderH5;
import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AirportOrderCreateReq extends HttpReqHeader {
    private String couponId;
    private String ticketId;
    private String couponAmount;
    private String startAdress;
    private String serviceType;
    private String arrive;
    private String destination;
    private String useCarTimeStr;
    private String riderName;
    private String riderPhone;
    private String amount;
    private String flightNum;

    /** Takes the order the web page filled in (and the chosen coupon) into this request. */
    public void parseData(TransferOrderH5 data) {
        // Each field is copied straight from the matching getter with no checks, so null or empty
        // page values pass through unchanged. A null data throws NullPointerException here. A new
        // field needs its own line.
        couponId = data.getCouponId();
        ticketId = data.getTicketId();
        couponAmount = data.getCouponAmount();
        startAdress = data.getStartAdress();
        serviceType = data.getServiceType();
        arrive = data.getArrive();
        destination = data.getDestination();
        useCarTimeStr = data.getUseCarTimeStr();
        riderName = data.getRiderName();
        riderPhone = data.getRiderPhone();
        amount = data.getAmount();
        flightNum = data.getFlightNum();
    }
}
