/*
 * Request carrying one plate number, set in the constructor and never changed, since there is no
 * setter.
 */
package com.calvator.car.business.violation.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class SubstituteCheckReq extends HttpReqHeader {
    private String plateNumber;

    public SubstituteCheckReq(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
