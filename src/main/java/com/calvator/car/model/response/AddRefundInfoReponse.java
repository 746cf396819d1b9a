/*
 * Response carrying an AddRefundInfoJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AddRefundInfoJson;
import com.calvator.car.parser.ApiField;

public class AddRefundInfoReponse extends Response {
    @ApiField(value = "data")
    private AddRefundInfoJson data;

    /**
     * Fills a null data with an empty payload on first call, so it never returns null and later
     * calls reuse that object.
     */
    public AddRefundInfoJson getData() {
        if (data == null) {
            data = new AddRefundInfoJson();
        }
        return data;
    }

    public void setData(AddRefundInfoJson data) {
        this.data = data;
    }
}
