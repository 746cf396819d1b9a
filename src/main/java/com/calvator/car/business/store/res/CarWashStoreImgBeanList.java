/*
 * An image entry built from a URL and a type. The URL can be replaced later through its setter.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class CarWashStoreImgBeanList implements Serializable {
    private String shopImgUrl;
    /**
     * Nothing in this class sets localAD, so it stays false unless it is set from outside.
     */
    private boolean localAD;
    private String type;

    public CarWashStoreImgBeanList(String shopImgUrl, String type) {
        this.shopImgUrl = shopImgUrl;
        this.type = type;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public boolean isLocalAD() {
        return localAD;
    }

    public String getType() {
        return type;
    }
}
