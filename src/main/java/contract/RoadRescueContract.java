package contract;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.mvp.presenter.BasePresenter;
import loading.LoadingView;

/**
 * Roadside rescue: the rescue page (View, Presenter) and the tow-truck pages (FenvoMexView).
 */
public interface RoadRescueContract {

    interface View extends LoadingView {
        void manageErroLin(String type);

        void addRoadHelpPriceData(String priceData);

        void setDafultCar(LoveCarData loveCarData);

        void setNewNotifyContent(String content);

        void toTowTruckAct();

        void topayAct();
    }

    interface FenvoMexView extends LoadingView {
    }

    abstract class FenvoMexPresenterContract extends BasePresenter<FenvoMexView> {

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestRoadHelpPrice();

        public abstract void requestDefaultCar();

        public abstract void requestUnderWayOrder();

        public abstract boolean checkRescueInfo(LoveCarData mLoveCarData, String pickAdress, double longitude, double latitude, String rescuePhone);

        public abstract String getHintText(int position);

        public abstract void onServiceSelected(int position);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }
}
