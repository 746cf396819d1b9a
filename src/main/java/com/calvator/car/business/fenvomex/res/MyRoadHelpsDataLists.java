package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class MyRoadHelpsDataLists implements Serializable {
    private String state;
    private String orderNo;
    private String driverPhone;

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
