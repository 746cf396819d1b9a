/*
 * Response that holds one OilpriceData price set in data, on top of HttpResHeader.
 */
package com.calvator.car.business.oilcard.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class OilpriceRes extends HttpResHeader {
    private OilpriceData data;

    public OilpriceData getData() {
        return data;
    }
}
