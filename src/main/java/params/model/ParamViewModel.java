package params.model;

import app.request.BaseRequestViewModel;

import com.calvator.car.business.carwash.res.StoreTypeRes;

/**
 * Asks the app parameters of one type ("/v6_1/paramter/getList"); the result is the StoreTypeRes list.
 */
public class ParamViewModel extends BaseRequestViewModel<StoreTypeRes> {
}
