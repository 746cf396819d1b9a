/*
 * Asks /city/getCityVehicleList.htm for a GetCityVehicleListResponse; it has no setParams, so the
 * map stays empty unless a caller uses addParams.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetCityVehicleListResponse;

public class GetCityVehicleListRequest extends BaseRequest<GetCityVehicleListResponse> {
    @Override
    public String getApiMethodName() {
        return "/city/getCityVehicleList.htm";
    }

    @Override
    public Class<GetCityVehicleListResponse> getResponseClass() {
        return GetCityVehicleListResponse.class;
    }
}
