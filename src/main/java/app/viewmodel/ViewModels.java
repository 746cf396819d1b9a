package app.viewmodel;

import app.request.BaseRequestViewModel;
import app.request.BooleanRequestViewModel;
import app.request.FileUploadViewModel;
import app.request.ListRequestViewModel;
import com.calvator.car.business.carwash.res.CarWashOrderRes;
import com.calvator.car.business.carwash.res.GetCategoryInfoData;
import com.calvator.car.business.carwash.res.NotUseBean;
import com.calvator.car.business.carwash.res.StoreChannelDataRes;
import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import com.calvator.car.business.carwash.res.TagListRes;
import com.calvator.car.business.common.entity.res.PayReturnTipRes;
import com.calvator.car.business.common.entity.res.ShareDataRes;
import com.calvator.car.business.maintenance.javabean.res.OrderCancelRes;
import com.calvator.car.business.store.res.CWLabeRes;
import com.calvator.car.business.store.res.EveluteInfData;

/**
 * View models of one area, each binding a request base class to its response type.
 */
public class ViewModels {

    public static class UploadViewModel extends FileUploadViewModel<EveluteInfData> {
    }

    public static class LabelConfigViewModel extends BaseRequestViewModel<CWLabeRes.CWLabeDataRes> {
    }

    public static class CarWashViewModel extends ListRequestViewModel<GetCategoryInfoData> {
    }

    public static class CategoryViewModel extends ListRequestViewModel<GetCategoryInfoData> {
    }

    public static class TagViewModel extends ListRequestViewModel<TagListRes> {
    }

    public static class RequestViewModel extends ListRequestViewModel<PayReturnTipRes> {
    }

    public static class StoreListViewModel extends BaseRequestViewModel<StoreChannelDataRes> {
    }

    public static class CarWashStoreViewModel extends BaseRequestViewModel<StoreEvaluateLabelDataRes> {
    }

    public static class NotUseViewModel extends BaseRequestViewModel<NotUseBean> {
    }

    public static class CarWashOrderViewModel extends BaseRequestViewModel<CarWashOrderRes> {
    }

    public static class OrderCancelQueryViewModel extends BaseRequestViewModel<OrderCancelRes> {
    }

    public static class OrderCancelAddViewModel extends BooleanRequestViewModel {
    }

    public static class ShareViewModel extends BaseRequestViewModel<ShareDataRes> {
    }
}
