/*
 * Requests the user's vouchers through the same endpoint the voucher presenter uses, but sets only
 * the ticket type code and leaves the shop, city, price and VIP fields of the request unset.
 */
package app.transfer;

import com.calvator.car.business.user.voucher.javabean.req.TicketForServiceReq;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import app.request.ListRequestViewModel;

/**
 * The user's coupons for one service code; the list arrives in getResult().
 */
public class CouponViewModel extends ListRequestViewModel<GetCashCouponInfoResData> {

    public void requestCoupons(String serviceCode) {
        TicketForServiceReq req = new TicketForServiceReq();
        req.setTicketTypeCode(serviceCode);
        requestWithHeader("v6_5/personalCenter/queryServiceVoucherList", req, GetCashCouponInfoResData[].class);
    }
}
