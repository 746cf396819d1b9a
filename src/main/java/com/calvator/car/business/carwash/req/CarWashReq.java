/*
 * Request header extended with two category strings, a maintain category and a paint category,
 * which are set and read only through plain accessors with no defaults or checks.
 */
package com.calvator.car.business.carwash.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class CarWashReq extends HttpReqHeader {

    private String maintainCategory;
    private String paintCategory;

    public String getMaintainCategory() {
        return maintainCategory;
    }

    public String getPaintCategory() {
        return paintCategory;
    }

    public void setMaintainCategory(String maintainCategory) {
        this.maintainCategory = maintainCategory;
    }

    public void setPaintCategory(String paintCategory) {
        this.paintCategory = paintCategory;
    }
}
