/*
 * Response for FWSearchProviderRequest; data holds the found id and cityId as FWSearchProviderJson
 * and is null until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.FWSearchProviderJson;
import com.calvator.car.parser.ApiField;

public class FWSearchProviderResponse extends Response {
    @ApiField("data")
    private FWSearchProviderJson data;

    public FWSearchProviderJson getData() {
        return data;
    }

    public void setData(FWSearchProviderJson data) {
        this.data = data;
    }
}
