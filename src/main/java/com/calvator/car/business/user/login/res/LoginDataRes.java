/*
 * Login response with the user data two levels deep: loginData, then userBean, a loginResData.
 * Either level can be null, so callers check each getter's result before going deeper.
 */
package com.calvator.car.business.user.login.res;

import com.calvator.car.base.javabean.HttpResHeader;

import java.io.Serializable;

public class LoginDataRes extends HttpResHeader {
    private LoginData loginData;

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public static class LoginData implements Serializable {
        private loginResData userBean;

        public loginResData getUserBean() {
            return userBean;
        }

        public void setUserBean(loginResData userBean) {
            this.userBean = userBean;
        }
    }
}
