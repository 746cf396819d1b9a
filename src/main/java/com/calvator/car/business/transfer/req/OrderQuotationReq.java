/*
 * Write-only price request: callers fill each field through its setter, and the class has no
 * getters. Every value is held as a String and stays null until set, including coordinates,
 * distance and duration.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * The price query of an airport transfer trip (TransferActivity's drop-off and pickup forms).
 */
public class OrderQuotationReq extends HttpReqHeader {
    private String serviceType;
    private String cityName;
    private String startAddress;
    /**
     * Start latitude and longitude are separate text fields, so the caller formats each number
     * before setting it.
     */
    private String startLat;
    private String startLng;
    private String endAddress;
    private String useCarTime;
    /**
     * Nothing here ties flightNo to serviceType; the caller decides when to fill it.
     */
    private String flightNo;
    /**
     * Distance and duration are also strings, in whatever unit and format the caller passes.
     */
    private String distance;
    private String duration;

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setUseCarTime(String useCarTime) {
        this.useCarTime = useCarTime;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
