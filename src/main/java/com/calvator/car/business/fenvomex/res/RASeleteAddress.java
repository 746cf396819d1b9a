/*
 * Mutable address record: a place name, its address text, a city and an area, and the coordinates
 * lat and log held as strings. RANearAdapter shows the name and address in each row; that adapter
 * does not read the other four fields.
 */
package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;

public class RASeleteAddress implements Serializable {
    private String address;
    private String cityName;
    private String area;
    /**
     * Both coordinates are text, so a value such as "31.2" must be parsed before any distance
     * math.
     */
    private String lat;
    private String log;
    private String name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
