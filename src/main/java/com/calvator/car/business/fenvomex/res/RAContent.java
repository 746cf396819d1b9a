/*
 * Place record with a name, a centre point as two doubles, a phone number, a city and an area.
 * Fields are set only through the six-argument constructor; the empty constructor leaves the
 * strings null and both coordinates 0.0, and nothing here changes them later.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class RAContent implements Serializable {
    private String name;
    private double centreLat;
    private double centreLog;
    private String phoneNum;
    private String cityName;
    private String area;

    public RAContent() {
    }

    public RAContent(String name, double centreLat, double centreLog, String phoneNum, String cityName, String area) {
        this.name = name;
        this.centreLat = centreLat;
        this.centreLog = centreLog;
        this.phoneNum = phoneNum;
        this.cityName = cityName;
        this.area = area;
    }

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
