/*
 * Response wrapper that adds one StoreDedtailData payload, null until set, to the fields inherited
 * from HttpResHeader.
 */
package com.calvator.car.business.store.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class StoreDedtailRes extends HttpResHeader {

    private StoreDedtailData data;

    public StoreDedtailData getData() {
        return data;
    }

    public void setData(StoreDedtailData data) {
        this.data = data;
    }

}
