package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.common.entity.res.PopupsInfoRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class PopupsViewModels {

    public static class AdRelatePopupsViewModel extends ListRequestViewModel<PopupsInfoRes.PopupsInfo> {
    }

    public static class StatisPopupsViewModel extends BaseRequestViewModel<Object> {
    }
}
