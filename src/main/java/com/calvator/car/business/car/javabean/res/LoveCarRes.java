/*
 * Car-list response: HttpResHeader's fields plus a list of LoveCarData, which
 * LoveCarData.getDefaultCar accepts as is.
 */
package com.calvator.car.business.car.javabean.res;

import com.calvator.car.base.javabean.HttpResHeader;

import java.util.List;

public class LoveCarRes extends HttpResHeader {
    private List<LoveCarData> data;

    public List<LoveCarData> getData() {
        return data;
    }

    public void setData(List<LoveCarData> data) {
        this.data = data;
    }
}
