/*
 * Read-only holder of a QR string, a service order number and effTime. All three are kept as
 * strings and stay null until they are filled from outside this class.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class QrCodeInfoResponseBean implements Serializable {
    private String qrString;
    private String serOrderNo;
    private String effTime;

    public String getQrString() {
        return qrString;
    }

    public String getSerOrderNo() {
        return serOrderNo;
    }

    public String getEffTime() {
        return effTime;
    }
}
