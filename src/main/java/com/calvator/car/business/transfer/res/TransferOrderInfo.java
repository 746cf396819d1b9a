/*
 * One transfer order for display: appointment time, coupon, state, route, flight, cities and
 * rider. Most fields are read-only strings, but orderTime is an int. Three helpers derive display
 * values: the rider's name and phone joined, a drop-off test, and a service-type label. The last
 * two are keyed on serviceType equal to "1".
 */
package com.calvator.car.business.transfer.res;

import android.content.res.Resources;
import com.calvator.car.R;
import android.text.TextUtils;
import java.io.Serializable;

public class TransferOrderInfo implements Serializable {
    private String appointmentTime;
    private String couponAmount;
    private String orderNo;
    private String state;
    private String serviceType;
    private String startAdress;
    private String destination;
    private String appointmentTimeHandle;
    /**
     * An int here, unlike the String orderTime that ModifyOrderReq sends.
     */
    private int orderTime;
    private String arriveTime;
    private String flightNum;
    private String startCity;
    private String endCity;
    private String arriveTimeHandle;
    private String riderName;
    private String riderPhone;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getState() {
        return state;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStartAdress() {
        return startAdress;
    }

    public String getDestination() {
        return destination;
    }

    public String getRiderNameAndRiderPhone() {
        // The two parts are joined by one space, and a missing part prints as "null": name null
        // and phone "P" give "null P".
        return riderName + " " + riderPhone;
    }

    public String getAppointmentTimeHandle() {
        return appointmentTimeHandle;
    }

    /** A drop-off (to the airport) order: service type other than "1". */
    public boolean isDropOff() {
        // TextUtils.equals returns false for null against "1", so a null serviceType counts as
        // drop-off.
        return !TextUtils.equals(serviceType, "1");
    }

    public int getOrderTime() {
        return orderTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getArriveTimeHandle() {
        return arriveTimeHandle;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderPhone() {
        return riderPhone;
    }
    /** The name of the service type: "1" airport pick-up, else drop-off. */
    public String getServiceTypeNameByOrder(Resources resources) {
        // It uses the same test as isDropOff, so the label and that flag always agree. Any other
        // value, null included, gets transfer_service_type2.
        return resources.getString(TextUtils.equals(serviceType, "1") ? R.string.transfer_service_type1 : R.string.transfer_service_type2);
    }
}
