/*
 * Groups one area's request view models as static nested classes with empty bodies. Each class
 * only fixes a base class from app.request to a response type, so its behaviour comes from that
 * base. Callers name them through the outer class, which keeps OrderViewModel here apart from the
 * OilViewModels class of the same simple name.
 */
package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import app.request.ListRequestViewModel;
import app.request.ObjectRequestViewModel;
import com.calvator.car.business.common.entity.res.VipInfoRes;
import com.calvator.car.business.maintenance.dialog.AppointMentPopupView;
import com.calvator.car.business.home.res.UnconsumedAirBubbleRes;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.EngineOilListRes;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.maintenance.javabean.res.OrderRes;
import com.calvator.car.business.maintenance.javabean.res.QrCodeRes;
import com.calvator.car.business.maintenance.javabean.res.QueryIndexOilsRess;
import com.calvator.car.business.maintenance.javabean.res.ServiceVipRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class MaintenanceViewModels {

    /**
     * Binds the QrCodeRes answer.
     */
    public static class CarWashViewModel extends BaseRequestViewModel<QrCodeRes> {
    }

    /**
     * Has the same response type, StoreListRes, as StoreViewModel below, but is a separate class.
     */
    public static class StoreListViewModel extends BaseRequestViewModel<StoreListRes> {
    }

    /**
     * Cancel, delete and refund carry no response bean: they extend BooleanRequestViewModel, as
     * RefundViewModel does.
     */
    public static class CancelOrderViewModel extends BooleanRequestViewModel {
    }

    public static class DeleteOrderViewModel extends BooleanRequestViewModel {
    }

    public static class StoreViewModel extends BaseRequestViewModel<StoreListRes> {
    }

    public static class OilViewModel extends BaseRequestViewModel<EngineOilDefaultRes> {
    }

    public static class OilListViewModel extends BaseRequestViewModel<EngineOilListRes> {
    }

    public static class RefundViewModel extends BooleanRequestViewModel {
    }

    /**
     * Binds UnconsumedAirBubbleRes, a bean of the home area, not one of the maintenance beans.
     */
    public static class MaintenanceViewModel extends BaseRequestViewModel<UnconsumedAirBubbleRes> {
    }

    public static class OrderViewModel extends BaseRequestViewModel<OrderRes> {
    }

    public static class QueryOrderDetailViewModel extends BaseRequestViewModel<OrderDetailRes> {
    }

    public static class VipViewModel extends BaseRequestViewModel<ServiceVipRes> {
    }

    /**
     * The only ObjectRequestViewModel of this group; its type argument is QueryIndexOilsRess as
     * spelled.
     */
    public static class QueryIndexOilsViewModel extends ObjectRequestViewModel<QueryIndexOilsRess> {
    }

    /**
     * Its list elements are the nested DefalutBeanListBean of EngineOilDefaultRes, while
     * OilViewModel binds the whole EngineOilDefaultRes.
     */
    public static class LiterOilViewModel extends ListRequestViewModel<EngineOilDefaultRes.DefalutBeanListBean> {
    }

    public static class ServiceViewModel extends ListRequestViewModel<VipInfoRes> {
    }

    /**
     * Its list elements are TimeInfo, a type nested in the dialog class AppointMentPopupView.
     */
    public static class AppointTimeViewModel extends ListRequestViewModel<AppointMentPopupView.TimeInfo> {
    }
}
