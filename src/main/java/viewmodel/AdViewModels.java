/*
 * Eleven empty subclasses that fix the response type of the shared request view models, giving
 * each home-area response its own view-model class. Nine extend BaseRequestViewModel and hold a
 * single response. OilViewModel and OilNoViewModel extend ListRequestViewModel, whose result is a
 * list.
 */
package viewmodel;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.carwash.res.CarwashStoreListResData;
import com.calvator.car.business.home.res.GetAdInfoRes;
import com.calvator.car.business.home.res.GetBottomInfoRes;
import com.calvator.car.business.home.res.GetIconInfoRes;
import com.calvator.car.business.home.res.HeavenlyRedEnvelopeRes;
import com.calvator.car.business.home.res.OilLinkRes;
import com.calvator.car.business.home.res.OilListRes;
import com.calvator.car.business.home.res.OilNoListRes;
import com.calvator.car.business.home.res.QueryIndexEngineOilRes;
import com.calvator.car.business.home.res.ThemeInfoRes;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class AdViewModels {

    public static class IconInfoViewModel extends BaseRequestViewModel<GetIconInfoRes> {
    }

    public static class AdInfoViewModel extends BaseRequestViewModel<GetAdInfoRes> {
    }

    public static class OilLinkViewModel extends BaseRequestViewModel<OilLinkRes> {
    }

    public static class OilListViewModel extends BaseRequestViewModel<OilListRes> {
    }

    /**
     * Binds the same OilNoListRes as OilNoViewModel. Being separate classes, the two keep separate
     * results.
     */
    public static class OilViewModel extends ListRequestViewModel<OilNoListRes> {
    }

    public static class OilNoViewModel extends ListRequestViewModel<OilNoListRes> {
    }

    public static class BottomInfoViewModel extends BaseRequestViewModel<GetBottomInfoRes> {
    }

    public static class ThemeViewModel extends BaseRequestViewModel<ThemeInfoRes> {
    }

    public static class RedEnvelopeViewModel extends BaseRequestViewModel<HeavenlyRedEnvelopeRes> {
    }

    public static class EngineOilViewModel extends BaseRequestViewModel<QueryIndexEngineOilRes> {
    }

    public static class CarwashStoreViewModel extends BaseRequestViewModel<CarwashStoreListResData> {
    }
}
