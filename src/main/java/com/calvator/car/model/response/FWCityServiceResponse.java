/*
 * Response for FWCityServiceRequest; its data holds the FWCityServiceJson list and is null until
 * set, so check it before reading the list.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.FWCityServiceJson;
import com.calvator.car.parser.ApiField;

public class FWCityServiceResponse extends Response {
    @ApiField("data")
    private FWCityServiceJson data;

    public FWCityServiceJson getData() {
        return data;
    }

    public void setData(FWCityServiceJson data) {
        this.data = data;
    }
}
