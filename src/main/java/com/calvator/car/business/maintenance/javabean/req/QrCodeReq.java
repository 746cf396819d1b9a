/*
 * A request body naming an order by its number and type, plus the requester's position as one text
 * field, on top of the HttpReqHeader fields.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class QrCodeReq extends HttpReqHeader {
    private String orderNo;
    private String orderType;
    /**
     * Longitude and latitude share this single string; nothing here parses or checks its format.
     */
    private String requestLongitudeAndLatitude;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getRequestLongitudeAndLatitude() {
        return requestLongitudeAndLatitude;
    }

    public void setRequestLongitudeAndLatitude(String requestLongitudeAndLatitude) {
        this.requestLongitudeAndLatitude = requestLongitudeAndLatitude;
    }
}
