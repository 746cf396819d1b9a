/*
 * Describes the call that changes a client's city: its endpoint path, a generic result response,
 * and the user id, client uid and new city id as parameters.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetResultResponse;

public class UpdateClientCityRequest extends BaseRequest<GetResultResponse> {
    @Override
    public String getApiMethodName() {
        return "/client/updateClientCity.htm";
    }

    @Override
    public Class<GetResultResponse> getResponseClass() {
        return GetResultResponse.class;
    }

    public void setParams(long userId, long uid, long cityId) {
        addParams("userId", userId);
        addParams("uid", uid);
        addParams("cityId", cityId);
    }
}
