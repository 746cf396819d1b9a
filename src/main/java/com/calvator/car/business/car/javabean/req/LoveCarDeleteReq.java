/*
 * Delete-a-car request carrying only the car id on top of HttpReqHeader's fields.
 */
package com.calvator.car.business.car.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class LoveCarDeleteReq extends HttpReqHeader {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
