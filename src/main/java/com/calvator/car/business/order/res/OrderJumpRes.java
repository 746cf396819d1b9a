/*
 * Read-only set of three strings: channel name, channel and link address. There are getters only,
 * and the link is not parsed.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;

public class OrderJumpRes implements Serializable {
    private String channelName;
    private String channel;
    private String linkAddress;

    public String getChannelName() {
        return channelName;
    }

    public String getChannel() {
        return channel;
    }

    public String getLinkAddress() {
        return linkAddress;
    }
}
