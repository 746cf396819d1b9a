/*
 * Pairs the my-cars screen with its presenter. The presenter loads the car list, deletes cars and
 * changes the default car, then reports back through the MyCarView methods.
 */
package app.contract;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.mvp.presenter.BasePresenter;

import java.util.List;

import loading.LoadingView;

/**
 * My cars contract (MyLoveCarListActivity / LoveCarPresenter), written from its two users.
 */
public interface LoveCarContract {

    /**
     * Extends LoadingView, so the screen must also implement that interface's methods.
     */
    interface MyCarView extends LoadingView {
        String getActType();

        void manageErroLin(String erroString);

        void setIsChange(boolean ischange);

        void seleteDefaultVehicle(int carItemPosition);

        void deleteDefaultVehicle(int carItemPosition);

        List<LoveCarData> getListData();

        void addDataList(List<LoveCarData> dataList);

        void backAct();

        void delListData();
    }

    /**
     * Subclasses inherit an empty init, so only the abstract car-list operations need to be
     * written.
     */
    abstract class Presenter extends BasePresenter<MyCarView> {
        public abstract boolean isSupportedAct();

        public abstract void deleteLoveCar(String id, int position);

        public abstract void requestLoveCarList();

        public abstract void changeDefaultCar(String id, int pos);

        public abstract void selectLatestDefault(int isDefaultNumber, List<LoveCarData> list);

        public abstract void setDefaultCar(int isDefaultNumber, List<LoveCarData> list);

        public abstract void onPause();

        @Override
        public void init() {
        }
    }
}
