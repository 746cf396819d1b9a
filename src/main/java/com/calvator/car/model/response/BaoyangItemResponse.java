/*
 * Response holding a BaoyangItemJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.BaoyangItemJson;
import com.calvator.car.parser.ApiField;

public class BaoyangItemResponse extends Response {
    @ApiField(value = "data")
    private BaoyangItemJson data;

    /**
     * Guarantees a non-null result by creating and storing an empty payload when none was set.
     */
    public BaoyangItemJson getData() {
        if (data == null) {
            data = new BaoyangItemJson();
        }
        return data;
    }

    public void setData(BaoyangItemJson data) {
        this.data = data;
    }
}
