/*
 * Request pairing a plate number with the ids of the chosen violation records; the list is kept as
 * passed, and there are no getters.
 */
package com.calvator.car.business.violation.entity.req;

import com.calvator.car.base.javabean.HttpReqHeader;

import java.util.List;

public class SubstituteOrderReq extends HttpReqHeader {
    private String plateNumber;
    private List<String> peccancyIds;

    public SubstituteOrderReq(String plateNumber, List<String> peccancyIds) {
        this.plateNumber = plateNumber;
        this.peccancyIds = peccancyIds;
    }
}
