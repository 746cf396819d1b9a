/*
 * Request carrying one property code through a getter and setter, with nothing else beyond
 * HttpReqHeader.
 */
package com.calvator.car.business.user.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class PropertyUpdateReq extends HttpReqHeader {
    private String propertyCode;

    public String getPropertyCode() {
        return propertyCode;
    }

    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
    }
}
