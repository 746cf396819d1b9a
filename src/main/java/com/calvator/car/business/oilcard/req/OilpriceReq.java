/*
 * Request carrying one city string on top of the HttpReqHeader fields; the city stays null until
 * setCity is called.
 */
package com.calvator.car.business.oilcard.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OilpriceReq extends HttpReqHeader {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
