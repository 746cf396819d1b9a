package viewmodel;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.transfer.res.AirportOrderCreateRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class AirportViewModels {

    public static class AirportAirportOrderViewModel extends BaseRequestViewModel<AirportOrderCreateRes> {
    }
}
