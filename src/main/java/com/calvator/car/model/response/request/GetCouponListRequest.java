/*
 * Posts uid, type, index and offset to /coupon/getCouponList.htm; its GetCouponListResponse
 * declares no payload field. index and offset are plain ints, passed through without any range
 * check here.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetCouponListResponse;

public class GetCouponListRequest extends BaseRequest<GetCouponListResponse> {
    @Override
    public String getApiMethodName() {
        return "/coupon/getCouponList.htm";
    }

    @Override
    public Class<GetCouponListResponse> getResponseClass() {
        return GetCouponListResponse.class;
    }

    public void setParams(long uid, int type, int index, int offset) {
        addParams("uid", uid);
        addParams("type", type);
        addParams("index", index);
        addParams("offset", offset);
    }
}
