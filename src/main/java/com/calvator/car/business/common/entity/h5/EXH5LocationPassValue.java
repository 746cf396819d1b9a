package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5LocationPassValue implements Serializable {
    private String pageType;
    // Starts with empty data: the bridges fill it through getData() right after construction.
    private EXH5LocationData data = new EXH5LocationData();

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
