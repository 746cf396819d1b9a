/*
 * Response for GetOrderDetailRequest; data holds the GetOrderDetailJson with its detail, payment
 * and refund objects and is null until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetOrderDetailJson;
import com.calvator.car.parser.ApiField;

public class GetOrderDetailResponse extends Response {
    @ApiField("data")
    private GetOrderDetailJson data;

    public GetOrderDetailJson getData() {
        return data;
    }

    public void setData(GetOrderDetailJson data) {
        this.data = data;
    }
}
