/*
 * Request for the /fw/recommendList.htm method, parsed into RecommendListResponse and aimed at a
 * fixed server address.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.RecommendListResponse;

public class RecommendListRequest extends BaseRequest<RecommendListResponse> {
    @Override
    public String getApiMethodName() {
        return "/fw/recommendList.htm";
    }

    @Override
    public Class<RecommendListResponse> getResponseClass() {
        return RecommendListResponse.class;
    }

    /**
     * The city id is taken here as a long, whereas most other requests in this package take it as
     * a String.
     */
    public void setParams(long cityId) {
        addParams("cityId", cityId);
    }

    @Override
    public String getServerUrl() {
        return "http://service-host.example";
    }
}
