/*
 * Wraps GetWidgetsJson under data, so widgets are read as getData().getList(), with both steps
 * checked for null.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetWidgetsJson;
import com.calvator.car.parser.ApiField;

public class GetWidgetsResponse extends Response {
    @ApiField("data")
    private GetWidgetsJson data;

    public GetWidgetsJson getData() {
        return data;
    }

    public void setData(GetWidgetsJson data) {
        this.data = data;
    }
}
