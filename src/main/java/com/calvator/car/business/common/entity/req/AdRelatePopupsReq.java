package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class AdRelatePopupsReq extends HttpReqHeader {
    private int adveId;
    private String channelCode;

    public int getAdveId() {
        return adveId;
    }

    public void setAdveId(int adveId) {
        this.adveId = adveId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
