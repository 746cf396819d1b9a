/*
 * Wraps ProviderDetailJson under data, so the ProviderDetail entries are read as
 * getData().getList(), with both steps checked for null.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.ProviderDetailJson;
import com.calvator.car.parser.ApiField;

public class RecommendListResponse extends Response {
    @ApiField("data")
    private ProviderDetailJson data;

    public ProviderDetailJson getData() {
        return data;
    }

    public void setData(ProviderDetailJson data) {
        this.data = data;
    }
}
