/*
 * Response holding an AdjustIssueDateJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.AdjustIssueDateJson;
import com.calvator.car.parser.ApiField;

public class AdjustIssueDateResponse extends Response {
    @ApiField(value = "data")
    private AdjustIssueDateJson data;

    /**
     * Never returns null: an unset data is replaced once by an empty payload, and that object is
     * then returned.
     */
    public AdjustIssueDateJson getData() {
        if (data == null) {
            data = new AdjustIssueDateJson();
        }
        return data;
    }

    public void setData(AdjustIssueDateJson data) {
        this.data = data;
    }
}
