/*
 * Request header carrying one paraCode value, given at construction and replaceable through its
 * setter; the class has no no-argument constructor.
 */
package com.calvator.car.business.carwash.req;

import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreTypeReq extends HttpReqHeader {
    private String paraCode;

    public StoreTypeReq(String paraCode) {
        this.paraCode = paraCode;
    }

    public String getParaCode() {
        return paraCode;
    }

    public void setParaCode(String paraCode) {
        this.paraCode = paraCode;
    }
}
