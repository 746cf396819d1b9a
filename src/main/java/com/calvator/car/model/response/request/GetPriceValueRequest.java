/*
 * Posts recordIds as one String plus a long pId to /order/getPriceValue.htm; the GetPriceValueJson
 * answer holds price, reduced and reducePrice as boxed values.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetPriceValueResponse;

public class GetPriceValueRequest extends BaseRequest<GetPriceValueResponse> {
    @Override
    public String getApiMethodName() {
        return "/order/getPriceValue.htm";
    }

    @Override
    public Class<GetPriceValueResponse> getResponseClass() {
        return GetPriceValueResponse.class;
    }

    public void setParams(String recordIds, long pId) {
        addParams("recordIds", recordIds);
        addParams("pId", pId);
    }
}
