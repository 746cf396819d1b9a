package carmodel;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.car.javabean.res.LoveCarData;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class CarViewModels {

    public static class EmptyRequest extends BaseRequestViewModel<LoveCarData> {
    }

    public static class DefaultCarViewModel extends BaseRequestViewModel<LoveCarData> {
    }

    public static class CarListViewModel extends ListRequestViewModel<LoveCarData> {
    }

    public static class CarUpdateViewModel extends BaseRequestViewModel<LoveCarData> {
    }
}
