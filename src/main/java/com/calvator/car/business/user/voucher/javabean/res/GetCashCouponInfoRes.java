package com.calvator.car.business.user.voucher.javabean.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

/**
 * Response that adds the coupon list to HttpResHeader; getData returns that list itself, with no
 * copy and no null guard.
 */
public class GetCashCouponInfoRes extends HttpResHeader {
    private List<GetCashCouponInfoResData> data;

    public List<GetCashCouponInfoResData> getData() {
        return data;
    }
}
