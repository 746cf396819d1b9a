package app.orderdetail;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.savingscard.javabean.res.SavingsCardOrderDetailRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class DetailViewModelHolder {

    public static class OrderDetailViewModel extends BaseRequestViewModel<SavingsCardOrderDetailRes> {
    }
}
