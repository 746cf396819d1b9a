/*
 * Four price strings, one for each of the 92, 95, 0 and 98 suffixes in their names, kept as text
 * and exposed through getters only, with no setters.
 */
package com.calvator.car.business.oilcard.res;

import java.io.Serializable;

public class OilpriceData implements Serializable {
    private String priceOf92;
    private String priceOf95;
    private String priceOf0;
    private String priceOf98;

    public String getPriceOf92() {
        return priceOf92;
    }

    public String getPriceOf95() {
        return priceOf95;
    }

    public String getPriceOf0() {
        return priceOf0;
    }

    public String getPriceOf98() {
        return priceOf98;
    }
}
