/*
 * Groups the oil and oil-card request view models as empty static nested classes, each fixing an
 * app.request base to a response type. The delete, check and property requests use
 * BooleanRequestViewModel and name no bean.
 */
package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import com.calvator.car.business.oilcard.res.AllListRes;
import com.calvator.car.business.oilcard.res.OilCardListRes;
import com.calvator.car.business.oilcard.res.OilpriceRes;
import com.calvator.car.business.order.res.OderAddRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class OilViewModels {

    public static class OilPriceViewModel extends BaseRequestViewModel<OilpriceRes> {
    }

    public static class GoodsListViewModel extends BaseRequestViewModel<AllListRes> {
    }

    public static class OilCardListViewModel extends BaseRequestViewModel<OilCardListRes> {
    }

    public static class OilCardDelViewModel extends BooleanRequestViewModel {
    }

    public static class OilCardCheckViewModel extends BooleanRequestViewModel {
    }

    /**
     * Binds OderAddRes; it shares its simple name with MaintenanceViewModels.OrderViewModel.
     */
    public static class OrderViewModel extends BaseRequestViewModel<OderAddRes> {
    }

    public static class PropertyViewModel extends BooleanRequestViewModel {
    }
}
