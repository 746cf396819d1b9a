/*
 * Response holding a BaoyangBrandJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BaoyangBrandJson;
import com.calvator.car.parser.ApiField;

public class BaoyangBrandResponse extends Response {
    @ApiField(value = "data")
    private BaoyangBrandJson data;

    /**
     * Substitutes an empty BaoyangBrandJson for a null data and keeps it, so this getter never
     * yields null.
     */
    public BaoyangBrandJson getData() {
        if (data == null) {
            data = new BaoyangBrandJson();
        }
        return data;
    }

    public void setData(BaoyangBrandJson data) {
        this.data = data;
    }
}
