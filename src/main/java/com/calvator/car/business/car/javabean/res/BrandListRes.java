/*
 * Brand-list response: HttpResHeader's fields plus a data object holding the hot brands and the
 * letter groups.
 */
package com.calvator.car.business.car.javabean.res;

import com.calvator.car.base.javabean.HttpResHeader;

public class BrandListRes extends HttpResHeader {
    private BrandListResData data;

    public BrandListResData getData() {
        return data;
    }

    public void setData(BrandListResData data) {
        this.data = data;
    }
}
