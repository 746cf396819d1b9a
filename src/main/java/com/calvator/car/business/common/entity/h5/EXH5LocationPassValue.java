package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5LocationPassValue implements Serializable {
    private String pageType;
    private EXH5LocationData data;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public EXH5LocationData getData() {
        return data;
    }

    public void setData(EXH5LocationData data) {
        this.data = data;
    }
}
