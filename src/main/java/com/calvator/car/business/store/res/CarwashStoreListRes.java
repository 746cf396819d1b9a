package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class CarwashStoreListRes extends HttpResHeader {
    private String data;

    public String getData() {
        return data;
    }
}
