/*
 * Request for the /fw/providersDetail.htm method that sends provider, city and user ids as
 * strings, and is parsed into ProvidersDetailResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.ProvidersDetailResponse;

public class ProvidersDetailRequest extends BaseRequest<ProvidersDetailResponse> {
    @Override
    public String getApiMethodName() {
        return "/fw/providersDetail.htm";
    }

    @Override
    public Class<ProvidersDetailResponse> getResponseClass() {
        return ProvidersDetailResponse.class;
    }

    /**
     * All three ids are added as given, with no empty check, unlike the optional parameters in
     * other requests here.
     */
    public void setParams(String providerId, String cityId,String userId) {
        addParams("providerId", providerId);
        addParams("cityId", cityId);
        addParams("userId", userId);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }
}
