package com.calvator.car.business.home.req;

import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Asks for the bottom tabs of one page, named by its channel code (e.g. "APP001").
 */
public class GetBottomInfoReq extends HttpReqHeader {
    private String channelCode;

    public GetBottomInfoReq() {
    }

    public GetBottomInfoReq(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
