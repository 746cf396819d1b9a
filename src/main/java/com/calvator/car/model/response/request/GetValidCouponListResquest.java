/*
 * Describes the call for a client's usable coupons: its endpoint path, GetValidCouponListResponse
 * as the type the answer is read as, and coupon type, client uid and order total as parameters.
 */
package com.calvator.car.model.response.request;

import com.calvator.car.model.response.GetValidCouponListResponse;

public class GetValidCouponListResquest extends BaseRequest<GetValidCouponListResponse> {
    @Override
    public String getApiMethodName() {
        return "/coupon/getValidCouponList.htm";
    }

    @Override
    public Class<GetValidCouponListResponse> getResponseClass() {
        return GetValidCouponListResponse.class;
    }

    public void setParams(long type, long uid, float totalPrice) {
        addParams("type", type);
        addParams("uid", uid);
        addParams("totalPrice", totalPrice);
    }
}
