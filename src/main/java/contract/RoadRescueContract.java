/*
 * Declares the roadside rescue contracts for three pages, each with its own view and presenter.
 * The rescue page's Presenter fetches price, default car and any order under way, checks the
 * rescue details and gives hint text per service position. The tow-truck presenter plans a Baidu
 * map driving route between two coordinate pairs, formats distances, updates the price and submits
 * the order. The address page's presenter loads nearby places and runs paged city and keyword
 * searches, passing chosen addresses back through SeleteAddressView.
 */
package contract;

import com.calvator.car.business.car.javabean.res.LoveCarData;
import android.widget.TextView;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.calvator.car.mvp.presenter.BasePresenter;
import java.util.List;
import loading.LoadingView;

/**
 * Roadside rescue: the rescue page (View, Presenter) and the tow-truck pages (FenvoMexView).
 */
public interface RoadRescueContract {

    interface View extends LoadingView {
        void manageErroLin(String type);

        /**
         * The price comes in as a single string.
         */
        void addRoadHelpPriceData(String priceData);

        void setDafultCar(LoveCarData loveCarData);

        void setNewNotifyContent(String content);

        void toTowTruckAct();

        void topayAct();
    }

    /** The tow-truck page (RoadsideAssistanceTowTruckActivity). */
    interface FenvoMexView extends LoadingView {
        /**
         * Start and end markers and the map centre all take latitude and longitude as separate
         * doubles.
         */
        void addMakeStart(double latitude, double longitude);

        void addMakeEnd(double latitude, double longitude);

        void setMapCenter(double latitude, double longitude);

        /**
         * Takes two latitude and longitude pairs, so the centre is placed from both ends rather
         * than from a single point.
         */
        void setMarkCentre(double centreLat1, double centreLng1, double centreLat2, double centreLng2);

        /**
         * Gets both the computed price and the price data it came from.
         */
        void estimatedPrice(double price, RoadHelpPriceData priceData);

        void toPayAct();

        void setRsincreaseNum(int rsincreaseNum);

        /**
         * The view runs the map search from two PlanNode ends, and the result comes back to the
         * presenter through handleDrivingRoute.
         */
        void drivingSearch(PlanNode start, PlanNode end);

        void searchResultNOERROR(DrivingRouteResult result);

        void callPhone(String phone);
    }

    abstract class FenvoMexPresenterContract extends BasePresenter<FenvoMexView> {
        /**
         * The route is planned from plain doubles, and turning them into PlanNodes for
         * drivingSearch is left to the implementation.
         */
        public abstract void planRoute(double startLat, double startLng, double endLat, double endLng);

        public abstract void handleDrivingRoute(DrivingRouteResult result);

        /**
         * Turns an int of meters into display text.
         */
        public abstract String formatDistance(int meters);

        /**
         * Besides the price data, it gets the staff flag and count, the distance in meters and a
         * free flag, and it receives a TextView directly, so the presenter can write to that
         * widget without going through FenvoMexView.
         */
        public abstract void updatePrice(RoadHelpPriceData priceData, boolean withStaff, int staffNum, int meters, TextView rulesTex, boolean isFree);

        /**
         * Returns the new staff count from the current one and a direction flag, so the caller
         * stores the result.
         */
        public abstract int changeRescueNum(boolean increase, int staffNum);

        /**
         * The order is submitted with the end address, the distance in meters and the price
         * already computed.
         */
        public abstract void submitOrder(RASeleteAddress endAddress, int meters, double price);

        @Override
        public void init() {
        }

        @Override
        public void release() {
        }
    }

    /** The address choice page (RoadsideAssistanceSeleteAddressActivity). */
    interface SeleteAddressView extends LoadingView {
        void resultAct(RASeleteAddress seleteUIBean);

        void manageErroLin(String type);

        void getHistoryData(List<RASeleteAddress> data);

        void getNearData(List<RASeleteAddress> data);

        void visityhistoryUI(boolean isShow);

        void visityNearTex(boolean isShow);

        void setIsLocationCity(boolean isLocationCity);

        /**
         * The view owns the location-city flag, set and read back through this pair.
         */
        boolean getIsLocationCity();

        void setSeleteCityContent(String city);
    }

    /**
     * Only init is overridden here, so release comes from whatever BasePresenter provides.
     */
    abstract class SeleteAddressPresenter extends BasePresenter<SeleteAddressView> {
        public abstract void initCity(String city);

        /**
         * Coordinates arrive as strings here, unlike the doubles used on the tow-truck page.
         */
        public abstract void loadNearby(String lat, String log, boolean isLocationCity);

        public abstract void selectAddress(RASeleteAddress address);

        /**
         * Both city searches are paged by an int pageIndex with a keyword.
         */
        public abstract void refreshCityAddress(String city, String keyword, int pageIndex);

        public abstract void searchAddress(String city, String keyword, int pageIndex);

        @Override
        public void init() {
        }
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void requestRoadHelpPrice();

        public abstract void requestDefaultCar();

        public abstract void requestUnderWayOrder();

        /**
         * Returns a boolean after checking the car, pickup address, coordinates and rescue phone
         * given in the arguments.
         */
        public abstract boolean checkRescueInfo(LoveCarData mLoveCarData, String pickAdress, double longitude, double latitude, String rescuePhone);

        /**
         * Maps a service position to its hint text, and onServiceSelected below takes the same
         * position.
         */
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
