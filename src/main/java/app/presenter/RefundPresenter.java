/*
 * Loads refund reasons for an order and submits a refund request, with onResponse routing both
 * replies by response class. requestRefundReason picks the endpoint from the service type, and a
 * successful reason list sets error state "2" and goes to the view. A successful submission moves
 * the view to the refund screen. markSelected marks the reason at one position as selected and all
 * the others as unselected.
 */
package app.presenter;

import android.text.TextUtils;

import com.calvator.car.base.javabean.HttpResHeader;
import com.calvator.car.business.order.req.OrderRefundReq;
import com.calvator.car.business.order.req.RefundReasonReq;
import com.calvator.car.business.order.res.RefundReason;
import com.calvator.car.business.order.res.RefundReasonRes;

import java.util.List;

import contract.RefundContract;

import app.util.AppUtils;
import app.util.NetworkHelper;

public class RefundPresenter extends RefundContract.Presenter{


    @Override
    public void init() {

    }


    @Override
    public void onError(String data, Class cls) {
        super.onError(data, cls);
        getView().hideLoadding();
        // Only reason-list failures show error state "1"; a failed submission just hides the
        // loader.
        if (RefundReasonRes.class == cls) {
            getView().manageErroLin("1");
        }
    }

    @Override
    public void onResponse(String data, Class cls) {
        super.onResponse(data, cls);
        getView().hideLoadding();
        if (RefundReasonRes.class == cls) {
            RefundReasonRes refundReason = AppUtils.fromJson2(data, RefundReasonRes.class);
            if (null == refundReason) {
                onError(data,cls);
            }else {
                if (refundReason.getResultCode().equals("0000")) {
                    getView().manageErroLin("2");
                    ((RefundContract.View)getView()).getRefundReason(refundReason.getData());
                }else {
                    getView().manageErroLin("1");
                    AppUtils.showToast(getBaseActivity(), refundReason.getResultDesc());
                }
            }
        }else if (HttpResHeader.class == cls){
            HttpResHeader refundRes = AppUtils.fromJson2(data, HttpResHeader.class);
            if (null == refundRes) {
                onError(data,cls);
            }else {
                if (refundRes.getResultCode().equals("0000")) {
                    getView().toActRefundActivity();
                }else {
                    AppUtils.showToast(getBaseActivity(), refundRes.getResultDesc());
                }
            }
        }
    }

    @Override
    public void bindRefundReasons(List<RefundReason> refundDesList) {
    }

    @Override
    public void markSelected(List<RefundReason> list, int postion) {

        // If postion is outside 0..size-1, every item ends up unselected; an empty list is left
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (i == postion)// 该项标记为已选
            {
                list.get(postion).setSelect(true);
            } else
                list.get(i).setSelect(false);// 其它全部标记为未选
        }
    }

    @Override
    public void submitRefund(String type,String id, String orderType) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();

            // The parameter named type becomes the refund reason, and orderType fills the
            // request's type field.
            OrderRefundReq refundReq = new OrderRefundReq();
            refundReq.setOrderNo(id);
            refundReq.setType(orderType);
            refundReq.setRefundReason(type);

            sendRequest(refundReq, HttpResHeader.class, "v6_1/app/carWashOrder/orderRefund");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void requestRefundReason(String serveceType) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())){
            getView().showLoadding();
            RefundReasonReq refundReq = new RefundReasonReq();
            refundReq.setOrderType(serveceType);
            // Service type "1" uses the carWashOrder reason endpoint; every other value, null
            // included, uses the v6_3 maintain endpoint.
            if (TextUtils.equals("1",serveceType)){
                sendRequest(refundReq, RefundReasonRes.class, "v6_1/app/carWashOrder/refundReason");
            }else {
                sendRequest(refundReq, RefundReasonRes.class, "v6_3/maintain/refundReason");
            }

        } else {
            getView().hideLoadding();
            getView().manageErroLin("1");
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void release() {

    }
}
