/*
 * Envelope pairing a pageType with an EXH5PassValueData that exists from construction; having no
 * setter, callers fill it through getData().
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXH5PassValue implements Serializable {
    private String pageType;
    private EXH5PassValueData data = new EXH5PassValueData();

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public EXH5PassValueData getData() {
        return data;
    }
}
