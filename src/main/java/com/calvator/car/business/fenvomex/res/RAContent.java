package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class RAContent implements Serializable {
    private String name;
    private double centreLat;
    private double centreLog;
    private String phoneNum;
    private String cityName;
    private String area;

    public String getName() {
        return name;
    }

    public double getCentreLat() {
        return centreLat;
    }

    public double getCentreLog() {
        return centreLog;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCityName() {
        return cityName;
    }

    public String getArea() {
        return area;
    }
}
