/*
 * Request that adds one popups code to the shared HTTP request header; the code is stored as
 * given, unchecked.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StatisPopupsReq extends HttpReqHeader {
    private String popupsCode;

    public String getPopupsCode() {
        return popupsCode;
    }

    public void setPopupsCode(String popupsCode) {
        this.popupsCode = popupsCode;
    }
}
