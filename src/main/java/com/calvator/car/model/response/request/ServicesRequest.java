/*
 * Request for the /fw/services.htm method that sends provider and city ids, and is parsed into
 * ServicesResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.ServicesResponse;

public class ServicesRequest extends BaseRequest<ServicesResponse> {
    @Override
    public String getApiMethodName() {
        return "/fw/services.htm";
    }

    @Override
    public Class<ServicesResponse> getResponseClass() {
        return ServicesResponse.class;
    }

    /**
     * Both ids are added as given strings, with no empty check.
     */
    public void setParams(String providerId, String cityId) {
        addParams("providerId", providerId);
        addParams("cityId", cityId);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }
}
