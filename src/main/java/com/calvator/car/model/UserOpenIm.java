/*
 * Holds an openUserid and openPassword pair, both Strings. The key openUserid has a lowercase i,
 * while ProviderDetail's key is openUserId, so the two are distinct keys.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class UserOpenIm extends BaseModelObj {
    @ApiField("openUserid")
    private String openUserid;
    @ApiField("openPassword")
    private String openPassword;

    public String getOpenUserid() {
        return openUserid;
    }

    public void setOpenUserid(String openUserid) {
        this.openUserid = openUserid;
    }

    public String getOpenPassword() {
        return openPassword;
    }

    public void setOpenPassword(String openPassword) {
        this.openPassword = openPassword;
    }
}
