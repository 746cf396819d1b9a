/*
 * Result with a single string, storeDetailImgUrl, which can only be read through its getter.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class QueryNewUserVoucherRes implements Serializable {
    private String storeDetailImgUrl;

    public String getStoreDetailImgUrl() {
        return storeDetailImgUrl;
    }
}
