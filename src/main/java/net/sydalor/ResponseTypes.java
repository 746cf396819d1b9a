/*
 * Empty subclasses that bind request view-model bases to specific response types, so callers can
 * get a typed request holder by class name without writing new members.
 */
package net.sydalor;

import com.calvator.car.business.order.res.RefundReason;
import com.calvator.car.business.ixdatia.res.OrderRefundAmountRes;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.business.ixdatia.res.IxdaTiaStoreListRes;

import app.request.BooleanRequestViewModel;
import app.request.ListRequestViewModel;
import app.request.BaseRequestViewModel;

public class ResponseTypes {

    public static class RefundAmountResponse extends BaseRequestViewModel<OrderRefundAmountRes> {
    }

    public static class IxdaTiaOrderDetailResponse extends BaseRequestViewModel<IxdaTiaOrderDetail> {

    }

    public static class RefundReasonListResponse extends ListRequestViewModel<RefundReason> {
    }

    /**
     * VoidRequest and EmptyRequest both extend BooleanRequestViewModel with no changes, so they
     * behave identically.
     */
    public static class VoidRequest extends BooleanRequestViewModel {
    }

    public static class EmptyRequest extends BooleanRequestViewModel {
    }

    public static class IxdaTiaStoreListResponse extends BaseRequestViewModel<IxdaTiaStoreListRes> {
    }
}
