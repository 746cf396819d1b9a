/*
 * Posts a long cityId and a uid to /carService/getServices.htm, answered as CarServicesResponse.
 * Call setParams before sending; calling it again overwrites both keys in the HashMap.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.CarServicesResponse;

public class CarServicesRequest extends BaseRequest<CarServicesResponse> {
    @Override
    public String getApiMethodName() {
        return "/carService/getServices.htm";
    }

    @Override
    public Class<CarServicesResponse> getResponseClass() {
        return CarServicesResponse.class;
    }

    public void setParams(long cityId, long uid) {
        addParams("cityId", cityId);
        addParams("uid", uid);
    }
}
