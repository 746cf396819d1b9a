/*
 * Posts uid to /openim/getUserOpenIm.htm; the response holds a UserOpenIm directly as data. Call
 * setParams first, or the parameter map stays empty.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetUserOpenImResponse;

public class GetUserOpenImRequest extends BaseRequest<GetUserOpenImResponse> {
    @Override
    public String getApiMethodName() {
        return "/openim/getUserOpenIm.htm";
    }

    @Override
    public Class<GetUserOpenImResponse> getResponseClass() {
        return GetUserOpenImResponse.class;
    }

    public void setParams(long uid) {
        addParams("uid", uid);
    }
}
