package ixdatia;

import app.request.BaseRequestViewModel;
import com.calvator.car.business.ixdatia.res.IxdaTiaStoreListRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class IxdaTiaViewModels {

    public static class IxdaTiaStoreListResponse extends BaseRequestViewModel<IxdaTiaStoreListRes> {
    }
}
