/*
 * Request bean extending HttpReqHeader carrying just a shop code, a String that stays null until
 * setShopCode is called.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class StoreEvaluateLabelDataReq extends HttpReqHeader {
    private String shopCode;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
