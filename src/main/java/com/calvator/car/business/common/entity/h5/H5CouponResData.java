/*
 * Serializable, read-only bundle of an amount, a checked cash coupon, a service code and a VIP
 * voucher flag.
 */
package com.calvator.car.business.common.entity.h5;

import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import java.io.Serializable;

public class H5CouponResData implements Serializable {
    /**
     * The amount stays a string and is not parsed here.
     */
    private String amount;
    private GetCashCouponInfoResData checkedCoupon;
    private String serviceCode;
    /**
     * The flag is kept as text, not as a boolean.
     */
    private String isVipVoucher;

    public String getAmount() {
        return amount;
    }

    public GetCashCouponInfoResData getCheckedCoupon() {
        return checkedCoupon;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getIsVipVoucher() {
        return isVipVoucher;
    }
}
