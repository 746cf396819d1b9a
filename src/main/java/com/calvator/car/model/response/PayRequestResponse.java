/*
 * Wraps PayRequestJson under data; paid and payStatus are reached through getData(), which is null
 * until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.PayRequestJson;
import com.calvator.car.parser.ApiField;

public class PayRequestResponse extends Response {
    @ApiField("data")
    private PayRequestJson data;

    public PayRequestJson getData() {
        return data;
    }

    public void setData(PayRequestJson data) {
        this.data = data;
    }
}
