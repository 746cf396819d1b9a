/*
 * Response for GetUserOpenImRequest; its data is a UserOpenIm object with no wrapper, and it stays
 * null until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.UserOpenIm;
import com.calvator.car.parser.ApiField;

public class GetUserOpenImResponse extends Response {
    @ApiField("data")
    private UserOpenIm data;

    public UserOpenIm getData() {
        return data;
    }

    public void setData(UserOpenIm data) {
        this.data = data;
    }
}
