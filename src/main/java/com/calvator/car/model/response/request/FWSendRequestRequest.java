/*
 * Posts eight form values to /serviceRequest/request/send.htm and reads FWSendRequestResponse,
 * which carries no payload.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.FWSendRequestResponse;

public class FWSendRequestRequest extends BaseRequest<FWSendRequestResponse> {
    @Override
    public String getApiMethodName() {
        return "/serviceRequest/request/send.htm";
    }

    @Override
    public Class<FWSendRequestResponse> getResponseClass() {
        return FWSendRequestResponse.class;
    }

    public void setParams(long uid, String cityId, Long serviceId, double lat, double lon, String serviceName, String remark, String source) {
        addParams("uid", uid);
        addParams("cityId", cityId);
        // serviceId is a boxed Long and may be null, as may the String values below; HashMap keeps
        // such null entries, unlike the primitive uid, lat and lon.
        addParams("serviceId", serviceId);
        addParams("lat", lat);
        addParams("lon", lon);
        addParams("serviceName", serviceName);
        addParams("remark", remark);
        addParams("source", source);
    }
}
