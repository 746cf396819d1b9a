/*
 * Declares the city selection contract. The presenter loads the city list, and the view shows all
 * and hot cities and its pinyin index, and finishes with the chosen city.
 */
package contract;

import com.calvator.car.business.common.entity.res.CityeList;
import com.calvator.car.mvp.presenter.BasePresenter;

import java.util.List;

import loading.LoadingView;

/**
 * City pick contract (SeleteCityActivity / CityListPresenter), written from its two users.
 */
public interface SeleteCityContract {

    interface CityView extends LoadingView {
        void initPinYin();

        void ListHeadIsVisity();

        void addList(List<CityeList> all, List<CityeList> hot);

        void manageErroLin(String s);

        /**
         * Finishes with a city code, name, one more string and a flag for whether the city is the
         * current location.
         */
        void toFinishActivity(String cityCode, String cityName, String p, boolean isCurrentLocation);

        /**
         * This second finish passes coordinates and address parts as separate strings instead of
         * the flag form above.
         */
        void toFinishActivityBundle(String cityCode, String cityName, String lat, String log, String province, String city, String addrStr);
    }

    abstract class Presenter extends BasePresenter<CityView> {
        public abstract void loadCityList();

        public abstract void onStart();

        /**
         * Only init is overridden here, so release comes from whatever BasePresenter provides.
         */
        @Override
        public void init() {
        }
    }
}
