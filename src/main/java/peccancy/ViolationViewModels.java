/*
 * Five empty subclasses, each fixing a request base class to one response type.
 * PeccancyQueryViewModel and PeccancyViewModel share PeccancyQueryDataRes but are distinct
 * classes, so each can be requested and observed on its own.
 */
package peccancy;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.violation.entity.res.PeccancyQueryDataRes;
import com.calvator.car.business.violation.entity.res.SubstituteOrderRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class ViolationViewModels {

    public static class PeccancyQueryViewModel extends BaseRequestViewModel<PeccancyQueryDataRes> {
    }

    /**
     * The boolean base takes no type argument.
     */
    public static class TaskCompleteViewModel extends BooleanRequestViewModel {
    }

    public static class PeccancyViewModel extends BaseRequestViewModel<PeccancyQueryDataRes> {
    }

    public static class SubstituteOrderViewModel extends BaseRequestViewModel<SubstituteOrderRes> {
    }

    /**
     * This is the list variant over SubstituteOrderRes.
     */
    public static class SubstituteOrderListViewModel extends ListRequestViewModel<SubstituteOrderRes> {
    }
}
