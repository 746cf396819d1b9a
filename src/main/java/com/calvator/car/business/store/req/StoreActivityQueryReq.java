/*
 * Request extending HttpReqHeader whose shop code and region code are set once through the
 * constructor, shopCode first. With no setters, they can only be read afterwards.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreActivityQueryReq extends HttpReqHeader {
    private String shopCode;
    private String regionCode;

    public StoreActivityQueryReq(String shopCode, String regionCode) {
        this.shopCode = shopCode;
        this.regionCode = regionCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
