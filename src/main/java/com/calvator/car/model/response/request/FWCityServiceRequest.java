/*
 * Posts cityId and uid to /fw/cityService.htm; the answer is an FWCityServiceResponse that holds
 * an FWCityServiceJson.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.FWCityServiceResponse;

public class FWCityServiceRequest extends BaseRequest<FWCityServiceResponse> {
    @Override
    public String getApiMethodName() {
        return "/fw/cityService.htm";
    }

    @Override
    public Class<FWCityServiceResponse> getResponseClass() {
        return FWCityServiceResponse.class;
    }

    /**
     * cityId is a String here but a long in CarServicesRequest, so callers pass different forms of
     * it.
     */
    public void setParams(String cityId, long uid) {
        addParams("cityId", cityId);
        addParams("uid", uid);
    }
}
