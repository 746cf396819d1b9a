/*
 * One advert: an image address plus a motionType and motionValue pair, each field carrying in its
 * @ApiField annotation the key it is read under.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class Advert extends BaseModelObj {
    @ApiField("imgUrl")
    private String imgUrl;
    @ApiField("motionType")
    private String motionType;
    @ApiField("motionValue")
    private String motionValue;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMotionType() {
        return motionType;
    }

    public void setMotionType(String motionType) {
        this.motionType = motionType;
    }

    public String getMotionValue() {
        return motionValue;
    }

    public void setMotionValue(String motionValue) {
        this.motionValue = motionValue;
    }
}
