/*
 * Binds each voucher, coupon, token and task response type to one of three request view model
 * bases through empty nested subclasses. None adds a member, so every behaviour comes from the
 * base it extends; the subclasses give each request its own concrete type while sharing the base
 * logic.
 */
package app.voucher.callback;

import com.calvator.car.base.javabean.BaseResBoolean;
import com.calvator.car.business.carwash.res.GetCashCouponInfoRes;
import com.calvator.car.business.store.res.QueryNewUserVoucherRes;
import com.calvator.car.business.store.res.TakeNewUserVoucherRes;
import com.calvator.car.business.user.javabean.res.CrosTokenRes;
import com.calvator.car.business.user.login.res.ExchangeRes;
import com.calvator.car.business.user.voucher.javabean.res.CategoryInfoByServiceCodeRes;
import com.calvator.car.business.user.voucher.javabean.res.CheckTaskRes;

import app.request.BooleanRequestViewModel;
import app.request.ObjectRequestViewModel;
import app.request.BaseRequestViewModel;

public class VoucherCallbacks {

    public static class CrosTokenCallback extends BaseRequestViewModel<CrosTokenRes> {
    }

    public static class CashCouponInfoCallback extends BaseRequestViewModel<GetCashCouponInfoRes> {
    }

    public static class TakeNewUserVoucherCallback extends ObjectRequestViewModel<TakeNewUserVoucherRes> {
    }

    public static class QueryNewUserVoucherCallback extends BaseRequestViewModel<QueryNewUserVoucherRes> {
    }

    public static class ExchangeCallback extends ObjectRequestViewModel<ExchangeRes> {
    }

    /**
     * PlainResultCallback and UntypedResultCallback both extend BooleanRequestViewModel with no
     * body, so the two behave identically and differ only as types.
     */
    public static class PlainResultCallback extends BooleanRequestViewModel {
    }

    public static class CheckTaskCallback extends BaseRequestViewModel<CheckTaskRes> {
    }

    public static class CategoryInfoCallback extends BaseRequestViewModel<CategoryInfoByServiceCodeRes> {
    }

    public static class UntypedResultCallback extends BooleanRequestViewModel {
    }

    /**
     * Unlike the two classes above, this one carries BaseResBoolean as a type argument of
     * ObjectRequestViewModel rather than extending BooleanRequestViewModel.
     */
    public static class BooleanResultCallback extends ObjectRequestViewModel<BaseResBoolean> {
    }
}
