/*
 * Request that adds one user coupon id, fixed at construction, to the fields of HttpReqHeader.
 */
package com.calvator.car.business.user.voucher.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CheckTaskReq extends HttpReqHeader {
    private String userCouponId;

    public CheckTaskReq(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getUserCouponId() {
        return userCouponId;
    }
}
