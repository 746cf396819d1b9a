/*
 * Response holding a GetBalanceJson under key "data".
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.GetBalanceJson;
import com.calvator.car.parser.ApiField;

public class GetBalanceResponse extends Response {

    @ApiField(value = "data")
    private GetBalanceJson data;

    /**
     * A null payload is swapped for an empty GetBalanceJson that stays stored, so repeated calls
     * return one object.
     */
    public GetBalanceJson getData() {
        if (data == null) {
            data = new GetBalanceJson();
        }
        return data;
    }

    public void setData(GetBalanceJson data) {
        this.data = data;
    }


}
