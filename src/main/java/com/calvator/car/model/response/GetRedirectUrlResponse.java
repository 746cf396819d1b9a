/*
 * Wraps GetRedirectUrlJson under the data key; data is null until set, so check it before reading
 * redirectUrl.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetRedirectUrlJson;
import com.calvator.car.parser.ApiField;

public class GetRedirectUrlResponse extends Response {
    @ApiField("data")
    private GetRedirectUrlJson data;

    public GetRedirectUrlJson getData() {
        return data;
    }

    public void setData(GetRedirectUrlJson data) {
        this.data = data;
    }
}
