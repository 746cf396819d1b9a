/*
 * Wraps CouponListJson under the data key, so coupons are read as getData().getList(), with a null
 * check on each step.
 */
package com.calvator.car.model.response;

import com.calvator.car.Response;
import com.calvator.car.model.json.CouponListJson;
import com.calvator.car.parser.ApiField;

public class GetValidCouponListResponse extends Response {
    @ApiField("data")
    private CouponListJson data;

    public CouponListJson getData() {
        return data;
    }

    public void setData(CouponListJson data) {
        this.data = data;
    }
}
