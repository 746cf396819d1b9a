/*
 * One store entry in a review flow: the door photo URL, the shop name and a date, all strings with
 * getters only.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;

public class EveluteInfData implements Serializable {
    private String doorPhotoUrl;
    private String shopName;
    private String createDate;

    public String getDoorPhotoUrl() {
        return doorPhotoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCreateDate() {
        return createDate;
    }
}
