package app.recharge;

import app.request.BooleanRequestViewModel;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class RechargeViewModels {

    public static class RechargeCancelViewModel extends BooleanRequestViewModel {
    }

    public static class RechargeDeleteViewModel extends BooleanRequestViewModel {
    }
}
