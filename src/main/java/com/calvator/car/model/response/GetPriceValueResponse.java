/*
 * Response for GetPriceValueRequest; data holds the GetPriceValueJson price, reduced flag and
 * reducePrice and is null until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetPriceValueJson;
import com.calvator.car.parser.ApiField;

public class GetPriceValueResponse extends Response {
    @ApiField("data")
    private GetPriceValueJson data;

    public GetPriceValueJson getData() {
        return data;
    }

    public void setData(GetPriceValueJson data) {
        this.data = data;
    }
}
