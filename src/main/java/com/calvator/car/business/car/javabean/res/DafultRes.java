/*
 * Response whose data is a single LoveCarData, on top of the fields HttpResHeader holds.
 */
package com.calvator.car.business.car.javabean.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class DafultRes extends HttpResHeader {
    private LoveCarData data;

    public LoveCarData getData() {
        return data;
    }

    public void setData(LoveCarData data) {
        this.data = data;
    }
}
