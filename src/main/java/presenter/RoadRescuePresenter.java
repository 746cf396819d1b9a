package presenter;

import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.calvator.car.CNApplication;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;

import java.util.Locale;

import app.util.AppUtils;
import contract.RoadRescueContract;

/**
 * The tow-truck page of roadside rescue: plans the drive from the rescue point to the chosen
 * destination, shows its length and the price, counts the tow staff and checks the order before
 * the confirmation page. The price data carries one price (the starting price), which is the
 * price of the trip; a VIP-free trip costs 0.
 */
public class RoadRescuePresenter extends RoadRescueContract.FenvoMexPresenterContract {

    private static final int MAX_STAFF = 9;

    @Override
    public void planRoute(double startLat, double startLng, double endLat, double endLng) {
        if (isViewAttached()) {
            getView().drivingSearch(PlanNode.withLocation(new LatLng(startLat, startLng)),
                    PlanNode.withLocation(new LatLng(endLat, endLng)));
        }
    }

    @Override
    public void handleDrivingRoute(DrivingRouteResult result) {
        if (!isViewAttached()) {
            return;
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
            getView().searchResultNOERROR(result);
        } else {
            AppUtils.showToast(CNApplication.getInstance(), "未找到行车路线");
        }
    }

    /** Under 1 km in metres ("800米"), else kilometres with one decimal ("12.5公里"). */
    @Override
    public String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000.0);
    }

    @Override
    public void updatePrice(RoadHelpPriceData priceData, boolean withStaff, int staffNum, int meters, TextView rulesTex, boolean isFree) {
        if (priceData == null || !isViewAttached()) {
            return;
        }
        double price = isFree ? 0 : priceData.getStartingPrice();
        if (rulesTex != null) {
            rulesTex.setText(isFree ? "会员免费" : "起步价" + AppUtils.formatNumber(priceData.getStartingPrice() + "") + "元");
        }
        getView().estimatedPrice(price, priceData);
    }

    /** One more or one fewer tow staff, between 1 and 9; the view gets the new count. */
    @Override
    public int changeRescueNum(boolean increase, int staffNum) {
        int num = Math.max(1, Math.min(MAX_STAFF, increase ? staffNum + 1 : staffNum - 1));
        if (isViewAttached()) {
            getView().setRsincreaseNum(num);
        }
        return num;
    }

    @Override
    public void submitOrder(RASeleteAddress endAddress, int meters, double price) {
        if (!isViewAttached()) {
            return;
        }
        if (endAddress == null) {
            AppUtils.showToast(CNApplication.getInstance(), "请选择拖车目的地");
        } else if (meters <= 0) {
            AppUtils.showToast(CNApplication.getInstance(), "正在计算拖车距离，请稍候");
        } else {
            getView().toPayAct();
        }
    }
}
