/*
 * A shop's code and name, set by the constructor and changeable later by setters. Neither value is
 * checked.
 */
package com.calvator.car.business.transfer.res;

import java.io.Serializable;

public class SearchStoreData implements Serializable {
    private String shopCode;
    private String shopName;

    public SearchStoreData(String shopCode, String shopName) {
        this.shopCode = shopCode;
        this.shopName = shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
