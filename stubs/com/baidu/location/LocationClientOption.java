// Stand-in for service Baidu Location: how to locate.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    /**
     * LocationClient in this stub reads none of these settings, unlike the SDK, where they steer
     * each fix.
     */
    public LocationMode mode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean isNeedAddress;
    public boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int ms) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }
}
