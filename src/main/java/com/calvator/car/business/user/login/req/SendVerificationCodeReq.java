/*
 * Request carrying only a phone string through a getter and setter, the same shape as
 * GetImgCodeReq.
 */
package com.calvator.car.business.user.login.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class SendVerificationCodeReq extends HttpReqHeader {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
