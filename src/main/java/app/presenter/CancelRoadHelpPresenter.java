/*
 * Presenter for cancelling a road-help order. It loads the cancel reasons, picks a confirmation
 * message for the chosen reason, and sends the cancel request. Each sendRequest names a response
 * class, and onResponse and onError branch on that same class, so the class also chooses the
 * handler. For the reason list, manageErroLin gets "1" on failure and an empty string on success.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.fenvomex.req.CancelReasonReq;
import com.calvator.car.business.fenvomex.req.CancelRoadHelpOrderReq;
import com.calvator.car.business.fenvomex.res.CancelReasonData;
import com.calvator.car.business.fenvomex.res.CancelReasonRes;
import com.calvator.car.business.fenvomex.res.CancelRoadHelpOrderRes;

import contract.CancelRoadHelpContract;
import app.util.AppUtils;
import app.util.NetworkHelper;

public class CancelRoadHelpPresenter extends CancelRoadHelpContract.CancelRoadHelpPresenterBase {

    @Override
    public void release() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onError(String req, Class classObject) {
        super.onError(req, classObject);
        // Only a failed reason-list load sets the error line; a failed cancel only hides the
        // loading indicator.
        if (CancelReasonRes.class == classObject) {
            getView().manageErroLin("1");
        }
        getView().hideLoadding();
    }

    @Override
    public void onResponse(String req, Class classObject) {
        super.onResponse(req, classObject);
        if (CancelReasonRes.class == classObject) {
            CancelReasonRes res = AppUtils.fromJson2(req, CancelReasonRes.class);
            if (res == null) {
                // A body that does not parse is handled like a network error, and the raw body is
                // still passed to the base onError.
                onError(req, classObject);
                return;
            }
            // "0000" is the success code checked throughout; anything else shows the server's
            // description.
            if (res.getResultCode().equals("0000")) {
                getView().manageErroLin("");
                getView().addCancelReasonData(res.getData());
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                getView().manageErroLin("1");
            }
            getView().hideLoadding();
        } else if (CancelRoadHelpOrderRes.class == classObject) {
            HttpResHeader res = AppUtils.fromJson2(req, CancelRoadHelpOrderRes.class);
            if (res == null) {
                onError(req, classObject);
                return;
            }
            if (res.getResultCode().equals("0000")) {
                AppUtils.showToast(getBaseActivity(), "订单取消成功");
                // Loading is not hidden here; after a successful cancel the view's cancleSuccess
                // handles what follows.
                getView().cancleSuccess();
            } else {
                AppUtils.showToast(getBaseActivity(), res.getResultDesc());
                getView().hideLoadding();
            }
        }
    }

    @Override
    public void showCancelConfirm(CancelReasonData data, String type, long gotime, String price) {
        // Which message shows depends on reason type and order type. Reason "1" with type "2"
        // shows full refund. Reason "1" with another type switches to the fee message after 600 s.
        // Reason "2" shows only with type "2", and reason "3" only without it. Any other pairing
        // shows no dialog.
        if (data.getReasonType().equals("1")) {
            if (type.equals("2")) {
                getView().showCancleDiaog("司机正在赶来的路上，确定要取消吗？（本次预约金额全额返回）");
            } else {
                // within 600 seconds the full amount is returned, after that half the price is charged
                if ((System.currentTimeMillis() - gotime) / 1000 <= 600) {
                    getView().showCancleDiaog("司机正在赶来的路上，确定要取消吗？（本次预约金额全额返回）");
                } else {
                    // The fee is half the price: price "30" gives 15.0 before formatting. A price
                    // that is not numeric makes parseDouble throw NumberFormatException.
                    getView().showCancleDiaog("距司机接单已超过10分钟，取消将扣除 " + AppUtils.formatNumber((Double.parseDouble(price) / 2) + "") + "元违约费，仍要取消吗？");
                }
            }
        } else if (data.getReasonType().equals("2")) {
            if (type.equals("2")) {
                getView().showCancleDiaog("司机正在赶来的路上，确定要取消吗？（本次预约金额全额返回）");
            }
        } else if (data.getReasonType().equals("3")) {
            if (!type.equals("2")) {
                getView().showCancleDiaog("确定要取消吗？（取消后客服会和您核实情况， 退款金额以客服与您协商为准）");
            }
        }
    }

    @Override
    public void cancelRoadHelpOrder(String orderNo, String cancelReason, String cancelDetail) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CancelRoadHelpOrderReq req = new CancelRoadHelpOrderReq();
            req.setOrderNo(orderNo);
            req.setCancelReason(cancelReason);
            // Remarks are sent only when the user typed a detail; otherwise the field stays unset.
            if (!TextUtils.isEmpty(cancelDetail)) {
                req.setRemarks(cancelDetail);
            }
            sendRequest(req, CancelRoadHelpOrderRes.class, "v6_1/driver/roadHelp/cancelRoadHelpOrder");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void loadCancelReasons(String state) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CancelReasonReq req = new CancelReasonReq();
            req.setState(state);
            sendRequest(req, CancelReasonRes.class, "v6_1/driver/roadHelp/getCancelReason");
        } else {
            // Offline, the error line is also shown, because the reason list cannot load.
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }
}
