/*
 * Loads one page of car-wash stores for SeekCarWashActivity and reports it through the view.
 * loadCarWashStoreList builds a CarwashStoreListReq from the caller's arguments, the optional
 * StoreScreenPopup choices and the saved coordinates. It sends the request with the base
 * presenter's sendRequest, and the answer arrives in onResponse or onError. Each failure path
 * (offline, error, bad parse, refused result code) shows panel "1" and calls
 * isNoPageOneSubtraction.
 */
package presenters;

import android.text.TextUtils;

import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;
import com.calvator.car.business.store.req.CarwashStoreListReq;
import com.calvator.car.business.store.res.CarwashStoreListRes;
import com.calvator.car.mvp.presenter.BasePresenter;

import contract.SeekCarWashContract;

import app.util.AppUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

/**
 * Car-wash store search results (SeekCarWashActivity): one page of "v6_6/carwashStore/carwashStoreList"
 * for the name and filters chosen.
 */
public class SeekCarWashPresenter extends BasePresenter<SeekCarWashContract.IView> {

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    public void loadCarWashStoreList(String subCategoryCode, String ticketId, String cityName, String areaNumber, String serviceCode,
                                     String priority, int page, String shopName, String bigCar, StoreScreenPopup.StoreScreen storeScreen) {
        // Offline, no request is sent: the refresh view is hidden, the error panel shown and a
        // toast asks the user to check the connection.
        if (!NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
            return;
        }
        CarwashStoreListReq req = new CarwashStoreListReq();
        req.setCityName(cityName);
        req.setAreaNumber(areaNumber);
        req.setServiceCode(serviceCode);
        req.setPriority(priority);
        req.setShopName(shopName);
        req.setBigCar(bigCar);
        req.setSubCategoryCode(subCategoryCode);
        req.setTicketId(ticketId);
        // A null storeScreen leaves the chain, store type, open-state and station filters unset on
        // the request.
        if (storeScreen != null) {
            req.setChainStr(storeScreen.chainStr);
            req.setStoreTypeStr(storeScreen.storeTypeStr);
            req.setIsOpenStr(storeScreen.isOpenStr);
            req.setStationStr(storeScreen.stationStr);
        }
        // The position comes from the saved "lat" and "log" settings, not from a fresh location
        // fix.
        req.setCusumerLatitude(PrefsUtil.getString("lat"));
        req.setCusumerLongitude(PrefsUtil.getString("log"));
        // The page number is sent as text, for example 2 becomes "2".
        req.setPageNum(page + "");
        // Only the first page shows the loading view. onResponse and onError hide it along with
        // the pull-to-refresh view, whichever page was asked for.
        if (page == 1) {
            getView().showLoadding();
        }
        sendRequest(req, CarwashStoreListRes.class, "v6_6/carwashStore/carwashStoreList");
    }

    @Override
    public void onError(String msg, Class t_res) {
        // The base class handles the error first, then the view is reset. onResponse also routes
        // unreadable answers here.
        super.onError(msg, t_res);
        getView().hideLoadding();
        getView().hidePullToRefreshView();
        getView().manageErroLin("1");
        getView().isNoPageOneSubtraction();
    }

    /**
     * An empty page shows "no store" ("2"); a failed answer shows its message and the network
     * error panel ("1").
     */
    @Override
    public void onResponse(String result, Class t_res) {
        super.onResponse(result, t_res);
        getView().hideLoadding();
        getView().hidePullToRefreshView();
        CarwashStoreListRes res = AppUtils.fromJson2(result, CarwashStoreListRes.class);
        // A failed parse or missing data counts as an error: the raw text goes to onError, so the
        // view gets the same reset as a network failure.
        if (res == null || res.getData() == null) {
            onError(result, t_res);
            return;
        }
        // Any result code other than "0000" is a refusal from the server: its description is
        // toasted and no list is handed over.
        if (!TextUtils.equals("0000", res.getResultCode())) {
            AppUtils.showToast(getBaseActivity(), res.getResultDesc());
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            return;
        }
        // The list and total count reach the view before the panel state is set. A null list
        // counts as empty, so panel "2" shows.
        getView().addCarwashStoreList(res.getData().getCarWashStoreList(), res.getData().getTotalCount());
        boolean empty = res.getData().getCarWashStoreList() == null || res.getData().getCarWashStoreList().isEmpty();
        getView().manageErroLin(empty ? "2" : "3");
    }
}
