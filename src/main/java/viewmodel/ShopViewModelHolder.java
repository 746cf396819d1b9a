/*
 * Groups the shop-order request view models as empty static nested classes, each fixing an
 * app.request base to a response type. Cancel, delete and delay use BooleanRequestViewModel.
 */
package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.order.res.OrderJumpRes;
import com.calvator.car.business.order.res.OrderRefundQueryRes;
import com.calvator.car.business.order.res.RefundInfoRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class ShopViewModelHolder {

    public static class CancelOrderViewModel extends BooleanRequestViewModel {
    }

    public static class DeleteOrderViewModel extends BooleanRequestViewModel {
    }

    /**
     * ShopViewModel and OrderJumpViewModel both hold lists of OrderJumpRes and differ only as
     * classes.
     */
    public static class ShopViewModel extends ListRequestViewModel<OrderJumpRes> {
    }

    public static class OrderJumpViewModel extends ListRequestViewModel<OrderJumpRes> {
    }

    public static class RefundQueryViewModel extends BaseRequestViewModel<OrderRefundQueryRes> {
    }

    public static class RefundStoreListViewModel extends BaseRequestViewModel<RefundInfoRes> {
    }

    public static class OrderDelayViewModel extends BooleanRequestViewModel {
    }
}
