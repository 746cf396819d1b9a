/*
 * Request carrying a single channel code on top of the shared HTTP request header, set through a
 * plain setter.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class NoticebarReq extends HttpReqHeader {
    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
