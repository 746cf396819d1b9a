/*
 * Declares the view side of the car-wash store search results, with no presenter in this contract.
 * The view gets store pages with a total count and handles pull-to-refresh, errors and paging.
 */
package contract;

import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;

import java.util.List;

import loading.LoadingView;

/**
 * The car-wash store search results.
 */
public interface SeekCarWashContract {

    interface IView extends LoadingView {
        /**
         * Each page of stores comes with the total count.
         */
        void addCarwashStoreList(List<StoreEvaluateLabelDataRes.CarWashStoreListBean> list, int total_count);

        void hidePullToRefreshView();

        void manageErroLin(String flag);

        void isNoPageOneSubtraction();
    }
}
