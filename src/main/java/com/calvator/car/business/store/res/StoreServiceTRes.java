/*
 * Response wrapping one StoreServiceRes under data, on top of the fields of HttpResHeader.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class StoreServiceTRes extends HttpResHeader {
    private StoreServiceRes data;

    public StoreServiceRes getData() {
        return data;
    }
}
