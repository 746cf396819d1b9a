package com.calvator.car.business.fenvomex.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class UnderWayOrderRes extends HttpResHeader {
    private String data;

    public String getData() {
        return data;
    }
}
