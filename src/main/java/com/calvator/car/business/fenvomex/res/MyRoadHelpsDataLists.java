/*
 * One order entry of the list reply, read-only: it has ten string fields with getters and no
 * setters, so code here never changes an entry once it is built.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class MyRoadHelpsDataLists implements Serializable {
    private String state;
    private String orderNo;
    private String driverPhone;
    private String stateDesc;
    private String serviceName;
    private String rescueLocation;
    private String plateNumber;
    /**
     * The amount and createTime stay as text; nothing here parses or formats them, so display code
     * receives them as sent.
     */
    private String amount;
    private String createTime;
    private String destination;

    public String getStateDesc() {
        return stateDesc;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRescueLocation() {
        return rescueLocation;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDestination() {
        return destination;
    }

    public String getState() {
        return state;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDriverPhone() {
        return driverPhone;
    }
}
