/*
 * Declares only the view for keyword search of car-wash stores. It receives matching stores,
 * reports errors and moves on to the results screen with a shop name.
 */
package contract;

import com.calvator.car.business.transfer.res.SearchStoreData;

import java.util.List;

import loading.LoadingView;

/**
 * The car-wash store keyword search.
 */
public interface SeekCarWashKeywordContract {

    interface IView extends LoadingView {
        void addSeekCarWashListData(List<SearchStoreData> list);

        void manageErroLin(String flag);

        void toResultActivity(String shopName);
    }
}
