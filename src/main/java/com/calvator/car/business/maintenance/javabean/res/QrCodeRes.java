/*
 * QR code result for an order: the code, the store's details (typed as the car-wash store bean),
 * an effective time, a service order number and a time. qrCode and time can be set after loading,
 * while the other fields come only from deserialization.
 */
package com.calvator.car.business.maintenance.javabean.res;

import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import java.io.Serializable;

public class QrCodeRes implements Serializable {
    private String qrCode;
    private CarWashStoreDetailBean storeDetailInfo;
    private String effTime;
    private String serOrderNo;
    private String time;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public CarWashStoreDetailBean getStoreDetailInfo() {
        return storeDetailInfo;
    }

    public String getEffTime() {
        return effTime;
    }

    public String getSerOrderNo() {
        return serOrderNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
