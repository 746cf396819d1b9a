/*
 * Extra payload of a push message: type, channel, link address, a raw data string and two
 * JPushExtraData parts. Only data1 has a setter; the rest are read-only.
 */
package com.calvator.car.business.user.javabean;

import java.io.Serializable;

public class JPushExtra implements Serializable {
    private JPushExtraData data1;
    private String type;
    private String channel;
    private String linkAddress;
    private String data;
    private JPushExtraData data2;

    public JPushExtraData getData1() {
        return data1;
    }

    public void setData1(JPushExtraData data1) {
        this.data1 = data1;
    }

    public String getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getData() {
        return data;
    }

    public JPushExtraData getData2() {
        return data2;
    }
}
