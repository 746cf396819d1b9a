/*
 * Wraps a GetPayTypeJson under the data key; that payload stays null until set, so check it before
 * reading.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetPayTypeJson;
import com.calvator.car.parser.ApiField;

public class GetPayTypeResponse extends Response {
    @ApiField("data")
    private GetPayTypeJson data;

    public GetPayTypeJson getData() {
        return data;
    }

    public void setData(GetPayTypeJson data) {
        this.data = data;
    }
}
