/*
 * Groups concrete view model types. Each type binds one store-related response class to one of
 * three generic request bases: BaseRequestViewModel, ObjectRequestViewModel or
 * ListRequestViewModel. None of the nested classes adds members of its own.
 */
package store;

import com.calvator.car.business.carwash.res.CarwashStoreListResData;
import com.calvator.car.business.store.res.EvaluateDetailListData;
import com.calvator.car.business.store.res.RefundStoreListRes;
import com.calvator.car.business.store.res.RefundVoucherRes;
import com.calvator.car.business.store.res.StoreActivityQueryRes;
import com.calvator.car.business.store.res.StoreEvaluateLabelData;
import com.calvator.car.business.store.res.StoreRecommendRes;
import com.calvator.car.business.store.res.StoreServiceTRes;
import com.calvator.car.business.store.res.VipPopRes;
import com.calvator.car.business.transfer.res.SearchStoreData;

import app.request.BaseRequestViewModel;
import app.request.ListRequestViewModel;
import app.request.ObjectRequestViewModel;

/**
 * 门店相关Res-T
 */
public class StoreResTypes {

    /**
     * 门店会员优惠弹窗 T (VipPopRes)
     */
    public static class VipPopResType extends BaseRequestViewModel<VipPopRes> {}

    /**
     * 洗车预约门店列表
     */
    public static class CarwashStoreListType extends BaseRequestViewModel<CarwashStoreListResData> {
    }

    /**
     * Binds RefundStoreListRes to the plain request base.
     */
    public static class RefundStoreListType extends BaseRequestViewModel<RefundStoreListRes> {
    }

    public static class RefundVoucherType extends BaseRequestViewModel<RefundVoucherRes> {
    }

    /**
     * 门店活动查询
     */
    public static class StoreActivityQueryType extends BaseRequestViewModel<StoreActivityQueryRes> {
    }

    public static class EvaluateDetailListType extends BaseRequestViewModel<EvaluateDetailListData> {
    }

    public static class StoreEvaluateLabelType extends BaseRequestViewModel<StoreEvaluateLabelData> {
    }

    /**
     * The only type here built on ObjectRequestViewModel.
     */
    public static class StoreServiceType extends ObjectRequestViewModel<StoreServiceTRes> {
    }

    /**
     * 搜索门店列表
     */
    public static class SearchStoreType extends ListRequestViewModel<SearchStoreData> {
    }

    /**
     * Like SearchStoreType, a list-based request, here typed to StoreRecommendRes.
     */
    public static class StoreRecommendType extends ListRequestViewModel<StoreRecommendRes> {
    }
}
