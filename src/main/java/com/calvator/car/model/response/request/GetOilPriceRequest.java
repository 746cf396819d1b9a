/*
 * Request for the /data/getOilPrice.htm method that sends one cityId string and is parsed into
 * GetOilPriceResponse.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetOilPriceResponse;

public class GetOilPriceRequest extends BaseRequest<GetOilPriceResponse> {
    @Override
    public String getApiMethodName() {
        return "/data/getOilPrice.htm";
    }

    @Override
    public Class<GetOilPriceResponse> getResponseClass() {
        return GetOilPriceResponse.class;
    }

    public void setParams(String cityId) {
        addParams("cityId", cityId);
    }
}
