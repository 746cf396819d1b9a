/*
 * Posts type and requestCode to /serviceRequest/request/delete.htm and reads a GetResultResponse,
 * which has no payload, so only Response's own members are available afterward.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetResultResponse;

public class FWDeleteRequestRequest extends BaseRequest<GetResultResponse> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/request/delete.htm";
    }

    @Override
    public Class<GetResultResponse> getResponseClass() {
        return GetResultResponse.class;
    }

    public void setParams(String type, String requestCode) {
        addParams("type", type);
        addParams("requestCode", requestCode);
    }
}
