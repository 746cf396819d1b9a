/*
 * Its data maps straight to a RequestOrderPutResult object rather than a json wrapper, and it
 * stays null until set.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.RequestOrderPutResult;
import com.calvator.car.parser.ApiField;

public class RequestOrderPutResponse extends Response {
    @ApiField("data")
    private RequestOrderPutResult data;

    public RequestOrderPutResult getData() {
        return data;
    }

    public void setData(RequestOrderPutResult data) {
        this.data = data;
    }
}
