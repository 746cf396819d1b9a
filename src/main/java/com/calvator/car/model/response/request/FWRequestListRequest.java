/*
 * Posts uid and an int status to /serviceRequest/request/list.htm; the answer's FWRequestListJson
 * carries an FWRequestInfo list and a count. Call setParams before sending.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.FWRequestListResponse;

public class FWRequestListRequest extends BaseRequest<FWRequestListResponse> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/request/list.htm";
    }

    @Override
    public Class<FWRequestListResponse> getResponseClass() {
        return FWRequestListResponse.class;
    }

    public void setParams(long uid, int status) {
        addParams("uid", uid);
        addParams("status", status);
    }
}
