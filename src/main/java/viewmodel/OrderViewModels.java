package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import com.calvator.car.business.phone.OrderPhoneDetailRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class OrderViewModels {

    public static class DeleteViewModel extends BooleanRequestViewModel {
    }

    public static class CancelViewModel extends BooleanRequestViewModel {
    }

    public static class DetailViewModel extends BaseRequestViewModel<OrderPhoneDetailRes> {
    }
}
