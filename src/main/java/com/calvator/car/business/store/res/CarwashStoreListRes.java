/*
 * Store list response: the fields of HttpResHeader plus one CarwashStoreListResData payload under
 * data, which nothing in this class sets.
 */
package com.calvator.car.business.store.res;

import com.calvator.car.business.carwash.res.CarwashStoreListResData;
import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class CarwashStoreListRes extends HttpResHeader {
    private CarwashStoreListResData data;

    public CarwashStoreListResData getData() {
        return data;
    }
}
