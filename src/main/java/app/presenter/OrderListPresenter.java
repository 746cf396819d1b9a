/*
 * Serves the order list screens. It requests pages of orders, cancels or deletes wash and oil
 * orders, and handles each reply in onResponse by choosing a branch from the response class and
 * calling the matching view callback. The view's getUrlpath decides how the list is edited and
 * which analytics event names are sent. The full-list, unpaid, paid-wash and unevaluated paths
 * each get different handling in applyOrderActions, filterEvaluatedOrders and the track methods.
 * handleOrderClick maps an order's type and state codes to a pay, use, detail or evaluate action
 * on the view. applyOrderActions and filterEvaluatedOrders change the caller's list in place, then
 * ask the view to redraw.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.contract.OrderListContract;
import refresh.DataRefresher;
import app.util.AppUtils;
import app.util.NetworkHelper;
import app.util.PrefsUtil;

import com.calvator.car.R;
import com.calvator.car.business.maintenance.javabean.res.OrderRes;
import com.calvator.car.business.oilcard.req.DelOrderOilReq;
import com.calvator.car.business.order.req.CWCancelOderReq;
import com.calvator.car.business.order.req.CWOrderReq;
import com.calvator.car.business.order.req.OilCanceOderReq;
import com.calvator.car.business.order.req.OrderListReq;
import com.calvator.car.business.order.res.CWCancelOderRes;
import com.calvator.car.business.order.res.CWOrderDelRes;
import com.calvator.car.business.order.res.DelOderOilRes;
import com.calvator.car.business.order.res.OilCanceOrderRes;
import com.calvator.car.business.order.res.OrderList;
import com.calvator.car.business.order.res.OrderListRes;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderListPresenter extends OrderListContract.Presenter {
    @Override
    public void onPause() {
    }

    /**
     * 取消洗车订单
     *
     * @param orderNo
     */
    @Override
    public void cancelCarWashOrder(String orderNo) {
        // When online, the loading indicator is shown and the request is sent; its reply is
        // handled in the CWCancelOderRes branch of onResponse. When offline, the loading indicator
        // is hidden and a toast asks the user to check the network.
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CWCancelOderReq cwCancelOderReq = new CWCancelOderReq();
            cwCancelOderReq.setOrderNo(orderNo);
            sendRequest(cwCancelOderReq, CWCancelOderRes.class, "v6_1/app/carWashOrder/orderCancel");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * 删除洗车订单
     *
     * @param orderNo
     */
    @Override
    public void deleteCarWashOrder(String orderNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            CWOrderReq cwOrderReq = new CWOrderReq();
            cwOrderReq.setOrderNo(orderNo);
            // A successful reply reaches the view through cwDelOderSucceed in the CWOrderDelRes
            // branch of onResponse.
            sendRequest(cwOrderReq, CWOrderDelRes.class, "v6_1/app/carWashOrder/orderDelete");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * 取消加油订单
     *
     * @param orderNo
     */
    @Override
    public void cancelOilOrder(String orderNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            OilCanceOderReq oilCanceOderReq = new OilCanceOderReq();
            oilCanceOderReq.setOrderNo(orderNo);
            // On failure, onError shows a fixed "cancel failed" toast for this request only.
            sendRequest(oilCanceOderReq, OilCanceOrderRes.class, "v6_1/oilCard/order/cancel");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void deleteOilOrder(String orderNo) {
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            getView().showLoadding();
            DelOrderOilReq delOderOilReq = new DelOrderOilReq();
            delOderOilReq.setOrderNo(orderNo);
            // A successful reply calls oilDelOderSucceed in the DelOderOilRes branch of
            // onResponse.
            sendRequest(delOderOilReq, DelOderOilRes.class, "v6_1/oilCard/order/del");
        } else {
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    /**
     * 获取订单列表
     *
     * @param pageNum
     */
    @Override
    public void requestOrderList(int pageNum) {
        // A missing userCode gets the same view calls as the offline branch and as a failed
        // OrderListRes reply, plus a toast.
        if (TextUtils.isEmpty(PrefsUtil.getString("userCode"))) {
            AppUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.parameter_wrong));
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            return;
        }
        if (NetworkHelper.getInstance().isNetworkConnected(getBaseActivity())) {
            // Only page 1 shows the loading indicator. Later pages are fetched without it.
            if (pageNum == 1) {
                getView().showLoadding();
            }
            OrderListReq orderListReq = new OrderListReq();
            orderListReq.setPageNum(pageNum + "");
            // The view's order list type is sent as the order ident, so the same request path
            // serves every list type.
            orderListReq.setOrderIdent(getView().getOrderListType());
            sendRequest(orderListReq, OrderListRes.class, "v6_3/personalCenter/getOrderList");
        } else {
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
            getView().hideLoadding();
            AppUtils.showToast(getBaseActivity(), "请检查网络连接");
        }
    }

    @Override
    public void applyOrderActions(boolean isDeleteOrderSucceed, boolean isCancleOderSucceed, boolean isRefundSuceed, boolean isWashUseSucceed, int positoin, List<OrderList> orderArrayList) {
        if (getView() == null) {//已经销毁
            return;
        }
        // The flags are applied in this order: delete, cancel, refund, use. More than one can be
        // true, and a row removed by an earlier flag shifts the indices that later flags use.
        if (isDeleteOrderSucceed) {
            if (positoin < orderArrayList.size() && positoin >= 0) {
                orderArrayList.remove(positoin);
            }
        }
        if (isCancleOderSucceed) {
            if (getView().getUrlpath().equals("v6_3/personalCenter/getOrderList")) {
                // On the full list a cancelled order stays and only its state changes, chosen by
                // order type: "5" becomes "6", "8" becomes "7", and any other type becomes "8". On
                // the unpaid list the row is removed instead.
                if (TextUtils.equals(orderArrayList.get(positoin).getOrderType(), "5")) {
                    orderArrayList.get(positoin).setState("6");
                } else if (TextUtils.equals(orderArrayList.get(positoin).getOrderType(), "8")) {
                    orderArrayList.get(positoin).setState("7");
                } else {
                    orderArrayList.get(positoin).setState("8");
                }
            } else if (getView().getUrlpath().equals("v6_1/personalCenter/getNoPayOrder")) {
                if (positoin < orderArrayList.size() && positoin >= 0) {
                    orderArrayList.remove(positoin);
                }
            }
        }
        if (isRefundSuceed) {
            if (getView().getUrlpath().equals("v6_3/personalCenter/getOrderList")) {
                // A refund sets state "2" on the full list and removes the row from the unpaid
                // list.
                orderArrayList.get(positoin).setState("2");
            } else if (getView().getUrlpath().equals("v6_1/personalCenter/getNoPayOrder")) {//从未付款界面移除
                if (positoin < orderArrayList.size() && positoin >= 0) {
                    orderArrayList.remove(positoin);
                }
            }
        }
        if (isWashUseSucceed) {
            // Use sets state "5" on the full list and removes the row from the paid-wash list. Any
            // other path leaves the row unchanged.
            if (getView().getUrlpath().equals("v6_3/personalCenter/getOrderList")) {
                if (positoin < orderArrayList.size() && positoin >= 0) {
                    orderArrayList.get(positoin).setState("5");
                }
            } else if (getView().getUrlpath().equals("v6_1/personalCenter/getPayWashOrder")) {//从已付款数据移除
                if (positoin < orderArrayList.size() && positoin >= 0) {
                    orderArrayList.remove(positoin);
                }
            }
        }
        // The adapter is redrawn even when no flag was set or no row changed.
        getView().notifyAdapterChanged();
    }

    @Override
    public void onError(String url, Class classTag) {
        // Every failed request hides the loading indicator. A failed list request also closes
        // pull-to-refresh and sets the error line to "1", while other requests get no further
        // handling here.
        super.onError(url, classTag);
        getView().hideLoadding();
        if (OrderListRes.class == classTag) {
            getView().hidePullToRefreshView();
            getView().manageErroLin("1");
            getView().isNoPageOneSubtraction();
        } else if (OilCanceOrderRes.class == classTag) {
            AppUtils.showToast(getBaseActivity(), "取消订单失败");
        }
    }

    @Override
    public void onResponse(String url, Class classTag) {
        // Pull-to-refresh is closed for every response type, before super.onResponse runs.
        getView().hidePullToRefreshView();
        super.onResponse(url, classTag);
        getView().hideLoadding();
        if (OrderListRes.class == classTag) {
            OrderListRes orderListRes = AppUtils.fromJson2(url, OrderListRes.class);
            if (orderListRes == null) {
                onError(url, classTag);
                return;
            }
            if (orderListRes.getResultCode().equals("0000")) {
                // A null data object, a null order list or an empty order list sets the error line
                // to "2". If there are rows, the list and totalCount go to the view and the error
                // line is set to "3".
                if (orderListRes.getData() != null && orderListRes.getData().getOrderList() != null && orderListRes.getData().getOrderList().size() > 0) {//有数据
                    ((OrderListContract.View) getView()).getOrderList(orderListRes.getData().getOrderList(), orderListRes.getData().getTotalCount());
                    getView().manageErroLin("3");
                } else {//无数据界面显示
                    getView().manageErroLin("2");
                }
            } else {
                // A non-"0000" result code gets the same view calls as a failed list request, plus
                // a toast showing resultDesc.
                getView().hidePullToRefreshView();
                getView().manageErroLin("1");
                getView().isNoPageOneSubtraction();
                AppUtils.showToast(getBaseActivity(), orderListRes.getResultDesc());
            }
        } else if (OilCanceOrderRes.class == classTag) {
            OilCanceOrderRes oilCanceOrderRes = AppUtils.fromJson2(url, OilCanceOrderRes.class);
            if (oilCanceOrderRes == null) {
                onError(url, classTag);
                return;
            }
            if (oilCanceOrderRes.getResultCode().equals("0000")) {
                getView().oilCanceOderSucceed();
            } else {
                AppUtils.showToast(getBaseActivity(), oilCanceOrderRes.getResultDesc());
            }
        } else if (DelOderOilRes.class == classTag) {
            DelOderOilRes delOderOilRes = AppUtils.fromJson2(url, DelOderOilRes.class);
            if (delOderOilRes == null) {
                onError(url, classTag);
                return;
            }
            if (delOderOilRes.getResultCode().equals("0000")) {
                getView().oilDelOderSucceed();
            } else {
                AppUtils.showToast(getBaseActivity(), delOderOilRes.getResultDesc());
            }
        } else if (CWOrderDelRes.class == classTag) {
            CWOrderDelRes cwCancelOderRes = AppUtils.fromJson2(url, CWOrderDelRes.class);
            if (cwCancelOderRes == null) {
                onError(url, classTag);
                return;
            }
            if (cwCancelOderRes.getResultCode().equals("0000")) {
                getView().cwDelOderSucceed();
            } else {
                AppUtils.showToast(getBaseActivity(), cwCancelOderRes.getResultDesc());
            }
        } else if (CWCancelOderRes.class == classTag) {
            CWCancelOderRes cwCancelOderRes = AppUtils.fromJson2(url, CWCancelOderRes.class);
            if (cwCancelOderRes == null) {
                onError(url, classTag);
                return;
            }
            if (cwCancelOderRes.getResultCode().equals("0000")) {
                // On a successful wash cancel, a local broadcast with action "oderCancel" is sent
                // before the view is told, and DataRefresher.refresh() runs last.
                Intent intent = new Intent("oderCancel");
                LocalBroadcastManager.getInstance(getBaseActivity()).sendBroadcast(intent);
                getView().cwCancelOderSucceed();
                DataRefresher.refresh();
            } else {
                AppUtils.showToast(getBaseActivity(), cwCancelOderRes.getResultDesc());
            }
        }
    }

    @Override
    public void trackCancelEvent(String urlPath) {
        // A null or empty path sends nothing. Only the full-list and unpaid paths map to event
        // ids, and any other path is ignored.
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_cancel");
        } else if (urlPath.equals("v6_1/personalCenter/getNoPayOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_pay_cancel");
        }
    }

    @Override
    public void trackCancelCancelEvent(String urlPath) {
        // Uses the same path rules as trackCancelEvent, with "cancel_cancel" event ids.
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_cancel_cancel");
        } else if (urlPath.equals("v6_1/personalCenter/getNoPayOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_pay_cancel_cancel");
        }
    }

    @Override
    public void trackCancelConfirmEvent(String urlPath) {
        // Uses the same path rules as trackCancelEvent, with "cancel_sure" event ids.
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_cancel_sure");
        } else if (urlPath.equals("v6_1/personalCenter/getNoPayOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_pay_cancel_sure");
        }

    }

    @Override
    public void trackPayEvent(String urlPath) {
        // handleOrderClick calls this only for type "1" orders that are pending payment.
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_pay");
        } else if (urlPath.equals("v6_1/personalCenter/getNoPayOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_pay_pay");
        }
    }

    @Override
    public void trackRefundEvent(String urlPath) {
        // Unlike the cancel and pay events, the second path here is the paid-wash list, not the
        // unpaid list.
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_refund");
        } else if (urlPath.equals("v6_1/personalCenter/getPayWashOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_use_refund");
        }
    }

    @Override
    public void trackUseEvent(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            // Uses the paid-wash path as its second case, like trackRefundEvent.
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_use");
        } else if (urlPath.equals("v6_1/personalCenter/getPayWashOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_use_use");
        }
    }

    @Override
    public void trackEvaluateEvent(String urlPath) {
        if (TextUtils.isEmpty(urlPath)) {
            // The second case is the unevaluated-orders path.
            return;
        }
        if (urlPath.equals("v6_3/personalCenter/getOrderList")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_all_evaluate");
        } else if (urlPath.equals("v6_1/personalCenter/getNoEvaOrder")) {
            MobclickAgent.onEvent(getBaseActivity(), "order_list_evaluate_evaluate");
        }
    }

    // Dispatches a click on an order by its type and state
    @Override
    public void handleOrderClick(OrderList orderList, int position) {
        // Branches are tested from top to bottom and the first match wins. A type and state pair
        // that matches no branch does nothing. orderType and state must be non-null for equals to
        // be called on them, and evaState must be non-null where it is read. For example, type "1"
        // with state "3" tracks a pay event and opens openXcPay.
        if (orderList.getOrderType().equals("1") && (orderList.getState().equals("1") || orderList.getState().equals("3"))) {
            trackPayEvent(getView().getUrlpath());
            getView().openXcPay(orderList);
        } else if (orderList.getOrderType().equals("2") && (orderList.getState().equals("1") || orderList.getState().equals("3"))) {
            // Type "2" logs the pay event id directly instead of going through trackPayEvent, so
            // the event is sent whatever the current path is.
            MobclickAgent.onEvent(getBaseActivity(), "order_list_pay_pay");
            getView().openYkOrderPay(orderList);
        } else if (orderList.getOrderType().equals("1") && (orderList.getState().equals("2") || orderList.getState().equals("6"))) {
            trackUseEvent(getView().getUrlpath());
            getView().onUseClick(position);
        } else if (orderList.getOrderType().equals("1") && orderList.getState().equals("7") && orderList.getEvaState().equals("1")) {//评价
            trackEvaluateEvent(getView().getUrlpath());
            getView().openEvaluate(orderList, position, "1");
        } else if (orderList.getOrderType().equals("3") && (orderList.getState().equals("1") || orderList.getState().equals("3"))) {
            // For a payable order of type "3", "6", "5" or "8", the order number, countdown time,
            // coupon amount (turned into a string by concatenation) and state are copied into a
            // new OrderRes for the pay screen.
            OrderRes orderRes = new OrderRes();
            orderRes.setOrderNo(orderList.getOrderNo());
            orderRes.setCountdownTime(orderList.getCountdownTime());
            orderRes.setCouponAmount(orderList.getCouponAmount() + "");
            orderRes.setState(orderList.getState());
            getView().openXbyPay(orderRes);
        } else if (orderList.getOrderType().equals("6") && orderList.getState().equals("1")) {
            OrderRes orderRes = new OrderRes();
            orderRes.setOrderNo(orderList.getOrderNo());
            orderRes.setCountdownTime(orderList.getCountdownTime());
            orderRes.setCouponAmount(orderList.getCouponAmount() + "");
            orderRes.setState(orderList.getState());
            getView().openPqPay(orderRes);
        } else if (orderList.getOrderType().equals("5") && orderList.getState().equals("1")) {
            OrderRes orderRes = new OrderRes();
            orderRes.setOrderNo(orderList.getOrderNo());
            orderRes.setCountdownTime(orderList.getCountdownTime());
            orderRes.setCouponAmount(orderList.getCouponAmount() + "");
            orderRes.setState(orderList.getState());
            getView().openStoredValueCardPay(orderRes);
        } else if (orderList.getOrderType().equals("3") && (orderList.getState().equals("2") || orderList.getState().equals("6"))) {
            // For these states, types "3" and "6" open their detail pages by order number.
            getView().openMaintenanceDetailsByNo(orderList.getOrderNo());
        } else if (orderList.getOrderType().equals("6") && (orderList.getState().equals("2") || orderList.getState().equals("6"))) {
            getView().openIxdaTiaDetails(orderList.getOrderNo());
        } else if (orderList.getOrderType().equals("5") && orderList.getState().equals("2")) {
            getView().openOilStore();
        } else if (orderList.getOrderType().equals("3") && orderList.getState().equals("7") && orderList.getEvaState().equals("1")) {
            // The last argument to openEvaluate depends on the order type: "1" for type 1, "2" for
            // type 3 and "4" for type 6.
            getView().openEvaluate(orderList, position, "2");
        } else if (orderList.getOrderType().equals("6") && orderList.getState().equals("7") && orderList.getEvaState().equals("1")) {
            getView().openEvaluate(orderList, position, "4");
        } else if (orderList.getOrderType().equals("8") && orderList.getState().equals("1")) {
            OrderRes orderRes = new OrderRes();
            orderRes.setOrderNo(orderList.getOrderNo());
            orderRes.setCountdownTime(orderList.getCountdownTime());
            orderRes.setCouponAmount(orderList.getCouponAmount() + "");
            orderRes.setState(orderList.getState());
            getView().openPhoneBillPay(orderRes);
        }
    }

    @Override
    public void filterEvaluatedOrders(List<OrderList> orderlistarray) {
        // For each cached order number, the matching rows are marked evaState "2" on the full list
        // or removed on the unevaluated list. After a removal, index-- makes the loop read the row
        // that shifted into the freed slot. For example, with rows A and B both cached, A is
        // removed at index 0, the index drops to -1, and the next pass reads B at index 0.
        if (AppUtils.cachedList.size() > 0) {//把已经评价的订单过滤
            for (String cacedorderno : AppUtils.cachedList) {
                for (int index = 0; index < orderlistarray.size(); index++) {
                    if (cacedorderno.equals(orderlistarray.get(index).getOrderNo())) {
                        if (getView().getUrlpath().equals("v6_3/personalCenter/getOrderList")) {
                            orderlistarray.get(index).setEvaState("2");
                        } else if (getView().getUrlpath().equals("v6_1/personalCenter/getNoEvaOrder")) {//如果是从未评价界面过来，直接删除此条数据
                            orderlistarray.remove(index);
                            index--;
                        }
                    }
                }
            }
            // The shared cache is emptied after one pass, so each number is applied once. The view
            // is refreshed only when the cache held entries.
            AppUtils.cachedList.clear();
            getView().refreshOrderView();
        }
    }

    @Override
    public void release() {
    }

    private void handleOrderRes(OrderRes res) {

    }
}
