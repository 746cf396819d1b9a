/*
 * Response holding an AddUserInfoJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.response.request.AddUserInfoJson;
import com.calvator.car.parser.ApiField;

public class AddUserInfoReponse extends Response {
    @ApiField(value = "data")
    private AddUserInfoJson data;

    /**
     * A null data is replaced by a new empty AddUserInfoJson, which is kept and returned on later
     * calls.
     */
    public AddUserInfoJson getData() {
        if (data == null) {
            data = new AddUserInfoJson();
        }
        return data;
    }

    public void setData(AddUserInfoJson data) {
        this.data = data;
    }
}
