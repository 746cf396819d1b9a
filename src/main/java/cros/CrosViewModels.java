package cros;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.user.javabean.res.CrosTokenRes;

/**
 * View models of the partner (YHB) sign-in, each binding a request base class to its response type.
 */
public class CrosViewModels {

    public static class CrosTokenViewModel extends BaseRequestViewModel<CrosTokenRes> {
    }
}
