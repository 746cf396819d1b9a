/*
 * Lists the user's road-help orders one page at a time, using the request path the view supplies,
 * and cancels a single order with a fixed cancel reason value. onResponse picks a branch from the
 * response class. A list reply fills the view or sets its error line, and a successful cancel
 * shows a toast and calls the view's refresh. updateActionButton chooses which dialog the view
 * shows from the order's state code.
 */
package app.presenter;

import app.contract.RoadHelpContract;
import app.util.AppUtils;
import app.util.NetworkHelper;

import com.calvator.car.business.fenvomex.req.CancelRoadHelpOrderReq;
import com.calvator.car.business.fenvomex.req.MyRoadHelpsReq;
import com.calvator.car.business.fenvomex.res.CancelRoadHelpOrderRes;
import com.calvator.car.business.fenvomex.res.MyRoadHelpsDataLists;
import com.calvator.car.business.fenvomex.res.MyRoadHelpsRes;

public class RoadHelpPresenter extends RoadHelpContract.Presenter {
    @Override
    public void onPause() {
    }

    @Override
    public void onError(String url, Class classTag) {
        // Only a failed list request closes pull-to-refresh and sets the error line to "1". A
        // failed cancel only hides the loading indicator.
        super.onError(url, classTag);
        getView().hideLoadding();
        if (MyRoadHelpsRes.class == classTag) {
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
        }
    }

    @Override
    public void onResponse(String url, Class classTag) {
        super.onResponse(url, classTag);
        // Both the loading and pull-to-refresh indicators are hidden for every response, before
        // the branch for its type runs.
        getView().hideLoadding();
        getView().hidePullToRefreshView();

        if (MyRoadHelpsRes.class == classTag) {
            MyRoadHelpsRes roadHelpsRes = AppUtils.fromJson2(url, MyRoadHelpsRes.class);
            if (roadHelpsRes == null) {
                onError(url, classTag);
                return;
            }
            if (roadHelpsRes.getResultCode().equals("0000")) {
                // If there are rows, the data list and total go to the view. Null data or an empty
                // list sets the error line to "2".
                if (roadHelpsRes.getData() != null && roadHelpsRes.getData().getDataList().size() > 0) {
                    ((RoadHelpContract.View) getView()).getOrderList(roadHelpsRes.getData().getDataList(), roadHelpsRes.getData().getTotal());
                    getView().manageErroLin("");
                } else {
                    getView().manageErroLin("2");
                }
            } else {
                // A non-"0000" list result gets the same view calls as onError, plus a toast
                // showing resultDesc.
                getView().hidePullToRefreshView();
                getView().manageErroLin("1");
                getView().isNoPageOneSubtraction();
                AppUtils.showToast(getBaseActivity(), roadHelpsRes.getResultDesc());
            }
        } else if (CancelRoadHelpOrderRes.class == classTag) {
            CancelRoadHelpOrderRes cancelRoadHelpOrderRes = AppUtils.fromJson2(url, CancelRoadHelpOrderRes.class);
            if (cancelRoadHelpOrderRes == null) {
                onError(url, classTag);
                return;
            }
            if (cancelRoadHelpOrderRes.getResultCode().equals("0000")) {
                // A successful cancel shows a toast and then calls the view's refresh. A failed
                // cancel only shows the server's resultDesc.
                AppUtils.showToast(getBaseActivity(), "订单取消成功");
                getView().refresh();
            } else {
                AppUtils.showToast(getBaseActivity(), cancelRoadHelpOrderRes.getResultDesc());
            }
        }
    }


    @Override
    public void updateActionButton(MyRoadHelpsDataLists orderList){
        // State "1" shows the cancel dialog, and states "3" to "6" show the call-driver dialog.
        // Any other state, including "2", shows nothing. A null state throws because equals is
        // called on it.
        if (orderList.getState().equals("1")) {
            getView().cacelDialog();
        } else if (orderList.getState().equals("3") || orderList.getState().equals("4")
                || orderList.getState().equals("5") || orderList.getState().equals("6")) {
            getView().callDriverDialog();
        }
    }
    /**
     * 取消救援单
     * @param orderList
     */
    @Override
    public void cancelRoadHelpOrder(MyRoadHelpsDataLists orderList) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CancelRoadHelpOrderReq cancelRoadHelpOrderReq = new CancelRoadHelpOrderReq();
            cancelRoadHelpOrderReq.setOrderNo(orderList.getOrderNo());
            // The cancel reason is always the fixed value "8" and is never taken from user input.
            cancelRoadHelpOrderReq.setCancelReason("8");
            sendRequest(cancelRoadHelpOrderReq, CancelRoadHelpOrderRes.class, "v6_1/driver/roadHelp/cancelRoadHelpOrder");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }

    }


    /**
     * 获取道路救援单
     *
     * @param pageNum
     */
    @Override
    public void requestRoadHelps(int pageNum) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            MyRoadHelpsReq myRoadHelpsReq = new MyRoadHelpsReq();
            myRoadHelpsReq.setPageNum(pageNum + "");
            // The request path comes from the view's getUrlpath, so this presenter sends the list
            // request to whatever endpoint the view names. Unlike OrderListPresenter, it shows the
            // loading indicator for every page.
            sendRequest(myRoadHelpsReq, MyRoadHelpsRes.class, getView().getUrlpath());
        } else {
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            getView().hideLoadding();
            getView().hidePullToRefreshView();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void release() {
    }
}
