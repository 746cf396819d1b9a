package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Stores suggested after a refund ("v6_4/carwash/refundStoreList"): the refunded order and the
 * user's position and city.
 */
public class RefundStoreListReq extends HttpReqHeader {

    private String orderType;
    private String orderNo;
    private String cusumerLongitude;
    private String cusumerLatitude;
    private String cityName;

    public RefundStoreListReq(String orderType, String orderNo, String cusumerLongitude, String cusumerLatitude, String cityName) {
        this.orderType = orderType;
        this.orderNo = orderNo;
        this.cusumerLongitude = cusumerLongitude;
        this.cusumerLatitude = cusumerLatitude;
        this.cityName = cityName;
    }
}
