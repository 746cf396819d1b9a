package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class ShareDataRes implements Serializable {
    private String store;

    public String getStore() {
        return store;
    }
}
