/*
 * Posts a phone string to /fw/searchProvider.htm; FWSearchProviderJson in the response gives back
 * an id and a Long cityId. A null phone is stored as it is in the HashMap.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.FWSearchProviderResponse;

public class FWSearchProviderRequest extends BaseRequest<FWSearchProviderResponse> {
    @Override
    public String getApiMethodName() {
        return "/fw/searchProvider.htm";
    }

    @Override
    public Class<FWSearchProviderResponse> getResponseClass() {
        return FWSearchProviderResponse.class;
    }

    public void setParams(String phone) {
        addParams("phone", phone);
    }
}
