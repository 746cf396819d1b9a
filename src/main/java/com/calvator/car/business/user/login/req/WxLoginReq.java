/*
 * Request carrying one code string through a getter and setter, beyond HttpReqHeader.
 */
package com.calvator.car.business.user.login.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class WxLoginReq extends HttpReqHeader {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
