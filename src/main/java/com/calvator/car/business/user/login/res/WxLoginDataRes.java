/*
 * Response holding a loginResData directly in data, one level shallower than LoginDataRes's
 * loginData.userBean.
 */
package com.calvator.car.business.user.login.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class WxLoginDataRes extends HttpResHeader {
    private loginResData data;

    public loginResData getData() {
        return data;
    }

    public void setData(loginResData data) {
        this.data = data;
    }
}
