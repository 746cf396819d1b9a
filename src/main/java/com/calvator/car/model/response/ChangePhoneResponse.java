/*
 * Response holding a ChangePhoneResultJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.ChangePhoneResultJson;
import com.calvator.car.parser.ApiField;

public class ChangePhoneResponse extends Response {
    @ApiField(value = "data")
    private ChangePhoneResultJson data;

    /**
     * If no payload was set, stores an empty ChangePhoneResultJson first, so callers always get an
     * object.
     */
    public ChangePhoneResultJson getData() {
        if (data == null) {
            data = new ChangePhoneResultJson();
        }
        return data;
    }

    public void setData(ChangePhoneResultJson data) {
        this.data = data;
    }
}
