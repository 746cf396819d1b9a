package com.calvator.car.business.maintenance.javabean.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class QueryIndexOilsRess extends HttpResHeader {
    private String data;

    public String getData() {
        return data;
    }
}
