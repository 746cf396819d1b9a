/*
 * Payload of GetRedirectUrlResponse: a single redirectUrl string, null until set, so check it
 * before loading or parsing it.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class GetRedirectUrlJson extends BaseModelObj {
    @ApiField("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
