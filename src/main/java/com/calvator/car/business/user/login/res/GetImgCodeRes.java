/*
 * Response holding one img string with a getter and setter.
 */
package com.calvator.car.business.user.login.res;

import java.io.Serializable;

public class GetImgCodeRes implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
