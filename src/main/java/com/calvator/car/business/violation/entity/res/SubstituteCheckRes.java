/*
 * Response with four boolean flags named for parts of a form (name, phone, driving licence, driver
 * image), three field lengths and a tip text.
 */
package com.calvator.car.business.violation.entity.res;

import java.io.Serializable;

public class SubstituteCheckRes implements Serializable {
    private boolean showName;
    private boolean showPhone;
    private boolean drivingLicense;
    private boolean driverImg;
    /**
     * Lengths arrive as Strings and need parsing before any comparison with input lengths; this
     * class does no parsing.
     */
    private String licenceCodeLen;
    private String licenceCoreLen;
    private String licenceNumberLen;
    private String tipContent;

    public boolean isShowName() {
        return showName;
    }

    public boolean isShowPhone() {
        return showPhone;
    }

    public boolean isDrivingLicense() {
        return drivingLicense;
    }

    public boolean isDriverImg() {
        return driverImg;
    }

    public String getLicenceCodeLen() {
        return licenceCodeLen;
    }

    public String getLicenceCoreLen() {
        return licenceCoreLen;
    }

    public String getLicenceNumberLen() {
        return licenceNumberLen;
    }

    public String getTipContent() {
        return tipContent;
    }
}
