/*
 * Request for the /carwallet/getRedirectUrl.htm method that sends a uid and a page string, and is
 * parsed into GetRedirectUrlResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetRedirectUrlResponse;

public class GetRedirectUrlRequest extends BaseRequest<GetRedirectUrlResponse>{
    @Override
    public String getApiMethodName() {
        return "/carwallet/getRedirectUrl.htm";
    }

    @Override
    public Class<GetRedirectUrlResponse> getResponseClass() {
        return GetRedirectUrlResponse.class;
    }

    public void setParams(long uid,String page){
        addParams("uid",uid);
        addParams("page",page);
    }
}
