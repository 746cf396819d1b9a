/*
 * Response holding a channel and an access token string, both read-only with no setters.
 */
package com.calvator.car.business.user.javabean.res;

import java.io.Serializable;

public class CrosTokenRes implements Serializable {
    private String channel;
    private String access_token;

    public String getChannel() {
        return channel;
    }

    public String getAccess_token() {
        return access_token;
    }
}
