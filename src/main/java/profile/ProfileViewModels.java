/*
 * Empty subclasses that fix the response type of the shared request view models, giving each
 * profile response its own view-model class. CarConfig, PersonalInfo and OrderInfo extend
 * BaseRequestViewModel and hold one response. BoughtStore extends ListRequestViewModel, whose
 * result is a list.
 */
package profile;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.mine.res.BoughtStoreRes;
import com.calvator.car.business.mine.res.CarConfigRes;
import com.calvator.car.business.mine.res.OrderInfo;
import com.calvator.car.business.mine.res.PersonalInfo;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class ProfileViewModels {

    public static class CarConfigViewModel extends BaseRequestViewModel<CarConfigRes> {
    }

    public static class PersonalInfoViewModel extends BaseRequestViewModel<PersonalInfo> {
    }

    public static class OrderInfoViewModel extends BaseRequestViewModel<OrderInfo> {
    }

    public static class BoughtStoreViewModel extends ListRequestViewModel<BoughtStoreRes> {
    }
}
