/*
 * Posts cityId, userId, uid and type to /advert/getAdvertData.htm, answered as
 * GetAdvertDataResponse. userId and uid are separate keys, both primitive longs, so a value is
 * always put for each.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetAdvertDataResponse;

public class GetAdvertDataRequest extends BaseRequest<GetAdvertDataResponse> {
    @Override
    public String getApiMethodName() {
        return "/advert/getAdvertData.htm";
    }

    @Override
    public Class<GetAdvertDataResponse> getResponseClass() {
        return GetAdvertDataResponse.class;
    }

    public void setParams(long cityId, long userId, long uid, String type) {
        addParams("cityId", cityId);
        addParams("userId", userId);
        addParams("uid", uid);
        addParams("type", type);
    }
}
