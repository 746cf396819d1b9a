/*
 * Structured part of a push payload: order number, user code, id and url, all read-only strings.
 */
package com.calvator.car.business.user.javabean;

import java.io.Serializable;

public class JPushExtraData implements Serializable {
    private String orderNo;
    private String userCode;
    private String id;
    private String url;

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
