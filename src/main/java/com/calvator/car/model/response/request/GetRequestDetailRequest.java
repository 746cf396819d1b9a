/*
 * Request for the /serviceRequest/request/get.htm method, parsed into GetRequestDetailResponse and
 * aimed at a fixed server address.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetRequestDetailResponse;

public class GetRequestDetailRequest extends BaseRequest<GetRequestDetailResponse> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/request/get.htm";
    }

    @Override
    public Class<GetRequestDetailResponse> getResponseClass() {
        return GetRequestDetailResponse.class;
    }

    /**
     * One overload looks up by requestCode and the other by orderId. Each adds only its own key
     * plus uid, so the overload a caller picks decides which identifier the server receives.
     */
    public void setParams(String requestCode,long uid){
        addParams("requestCode", requestCode);
        addParams("uid", uid);
    }

    public void setParams(long orderId,long uid){
        addParams("orderId", orderId);
        addParams("uid", uid);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }
}
