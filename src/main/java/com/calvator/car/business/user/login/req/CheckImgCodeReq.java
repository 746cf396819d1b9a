/*
 * Request carrying a phone string and a result string, each with a getter and setter, beyond
 * HttpReqHeader.
 */
package com.calvator.car.business.user.login.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CheckImgCodeReq extends HttpReqHeader {
    private String phone;
    private String result;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
