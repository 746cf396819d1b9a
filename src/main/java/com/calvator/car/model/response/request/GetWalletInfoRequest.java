/*
 * Request for the /carwallet/getWalletInfo.htm method that sends one uid and is parsed into
 * GetWalletInfoResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetWalletInfoResponse;

public class GetWalletInfoRequest extends BaseRequest<GetWalletInfoResponse>{
    @Override
    public String getApiMethodName() {
        return "/carwallet/getWalletInfo.htm";
    }

    @Override
    public Class<GetWalletInfoResponse> getResponseClass() {
        return GetWalletInfoResponse.class;
    }

    public void setParams(long uid){
        addParams("uid",uid);
    }
}
