/*
 * Request built with a shop code and a type, both fixed by the constructor and read-only
 * afterwards, plus the shared header fields.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ShareDataReq extends HttpReqHeader {
    private String shopCode;
    private String type;

    public ShareDataReq(String shopCode, String type) {
        this.shopCode = shopCode;
        this.type = type;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getType() {
        return type;
    }
}
