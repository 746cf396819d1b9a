/*
 * Payload of FWSearchProviderResponse, the answer to a phone search by FWSearchProviderRequest: a
 * String id and a Long cityId.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.parser.ApiField;

public class FWSearchProviderJson extends BaseModelObj {
    @ApiField("id")
    private String id;
    /**
     * Long here, while FWCityServiceRequest and FWSendRequestRequest take cityId as a String, so
     * convert before passing it on.
     */
    @ApiField("cityId")
    private Long cityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }
}
