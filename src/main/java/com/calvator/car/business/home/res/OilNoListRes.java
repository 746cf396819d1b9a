/*
 * Serializable bean for one fuel grade entry, holding oilNo, oilType and oilName as strings, with
 * getters only.
 */
package com.calvator.car.business.home.res;

import java.io.Serializable;

public class OilNoListRes implements Serializable {
    private String oilNo;
    private String oilType;
    private String oilName;

    public String getOilNo() {
        return oilNo;
    }

    public String getOilType() {
        return oilType;
    }

    public String getOilName() {
        return oilName;
    }
}
