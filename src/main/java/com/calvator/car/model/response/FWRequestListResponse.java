/*
 * Response for FWRequestListRequest; data holds the FWRequestListJson count and list and stays
 * null until set, so guard it before reading either.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.FWRequestListJson;
import com.calvator.car.parser.ApiField;

public class FWRequestListResponse extends Response {
    @ApiField("data")
    private FWRequestListJson data;

    public FWRequestListJson getData() {
        return data;
    }

    public void setData(FWRequestListJson data) {
        this.data = data;
    }
}
