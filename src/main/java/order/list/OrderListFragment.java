/*
 * Shows a paged list of orders and routes each row action by the row's order type string. The
 * presenter fetches pages and calls back getOrderList, manageErroLin and the success callbacks.
 * Other operations go through view models whose results are observed once in initView. Cancel and
 * delete take two steps: the row click stores the position and type in fields, a confirm dialog
 * calls onConfirmClicked, and the matching result handler passes those fields and the isDel,
 * isCancel and isPay flags to presenter.applyOrderActions before redrawing. pageNo is shared by
 * refresh, load-more, retry and the page-1 error states.
 */
package order.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.ConfirmDialogListener;
import app.callback2.OrderItemActionListener;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.carwash.dialog.CancelReasonPopupView;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.maintenance.activity.MaintenanceOrderDetailsActivity;
import com.calvator.car.business.maintenance.javabean.req.OrderNoReq;
import com.calvator.car.business.maintenance.javabean.res.OrderRes;
import com.calvator.car.business.oilcard.MyOrderOilDetailsActivity;
import com.calvator.car.business.order.DialogCancelPayUtil;
import com.calvator.car.business.order.RefundApplyActivity;
import com.calvator.car.business.order.adapter.AllOderAdapter;
import com.calvator.car.business.order.res.OrderList;
import com.calvator.car.business.phone.OrderPhoneBillReq;
import com.calvator.car.business.savingscard.SavingsCardOrderDetailsActivity;
import com.calvator.car.business.ixdatia.IxdaTiaOrderDetailsActivity;
import com.calvator.car.business.ixdatia.res.OrderRefundAmountRes;
import com.calvator.car.business.store.CarWashEvaluateActivity;
import com.calvator.car.config.Config;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.contract.OrderListContract;

import app.presenter.OrderListPresenter;

import app.dialog.RefundDialog;

import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.UrlConfig;

import app.fragment.PresenterActivity;

import java.util.ArrayList;
import java.util.List;

import viewmodel.OrderViewModels;

import viewmodel.MaintenanceViewModels;

import app.recharge.RechargeViewModels;

import net.sydalor.ResponseTypes;

/**
 * Implements its contract view, click, row-action and confirm-dialog listener interfaces, so the
 * adapter, presenter and dialog helper can all call back into this one object.
 */
public class OrderListFragment extends PresenterActivity<OrderListContract.OrderListView, OrderListPresenter> implements OrderListContract.OrderListView, View.OnClickListener, OrderItemActionListener, ConfirmDialogListener {

    private YRecyclerView recyclerView;
    /**
     * Handed to the adapter in initView. It is only changed in place (clear, addAll, add) and
     * never reassigned, and the positions stored in other fields index into it.
     */
    private List<OrderList> orderList = new ArrayList<>();
    /**
     * Starts at 1. Pull-to-refresh resets it, load-more increments it and isNoPageOneSubtraction
     * steps it back. The error layouts only appear while it is 1.
     */
    private int pageNo = 1;//页码
    private AllOderAdapter adapter;
    private CNSmoothRefreshLayout refreshLayout;
    private LinearLayout errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private TextView loadButton;
    /**
     * Set by manageErroLin to "1" or "2" and read by onClick to decide what the load button does.
     * It is null until an error state is first shown.
     */
    private String errorType;
    /**
     * Written by cancelClick and delClick and read later in onConfirmClicked and the success
     * handlers. They are never cleared, so they always refer to the last row acted on.
     */
    private int cancelPosition, deletePosition;
    private String cancelOrderType, deleteOrderType;
    /**
     * -1 means no row has been stored. onOrderClick (for every type except "2") and the refund
     * path in cancelClick set it, and startRefundApply and retryOrderClick read it.
     */
    private int pendingPosition = -1;
    /**
     * Passed to presenter.applyOrderActions on every update. A success sets one of them to true,
     * and it stays true until resetCancelFlags or an activity result overwrites it.
     */
    private boolean isDel = false, isCancel = false, isPay = false;
    private int resultPosition;
    private String urlPath;
    private String orderListType;
    /**
     * onConfirmClicked sets this and cancelType only for types "1", "3" and "6", before sending
     * the cancel request, so showCancelReasonPopup can read them when the result arrives.
     */
    private String cancelOrderNo;
    private CancelReasonPopupView cancelReasonPopup;
    private String cancelType;
    /**
     * True while orderList holds the inserted hint row, so the row count in getOrderList can leave
     * it out.
     */
    private boolean hasHintRow = false;

    /**
     * With this constructor urlPath and orderListType stay null. TextUtils.equals against "1" is
     * then false, so no hint row is inserted and the adapter flag is false.
     */
    public OrderListFragment() {
    }

    public String getPageTitle() {
        return "";
    }

    /**
     * An orderListType of "1" turns on the hint row and the adapter's boolean flag. urlPath is
     * passed to the presenter's tracking calls.
     */
    public OrderListFragment(final String urlPath, String orderListType) {
        this.urlPath = urlPath;
        this.orderListType = orderListType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_order_all;
    }

    @Override
    public OrderListPresenter initPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void initView(final View view) {
        // The null check makes the view lookup, adapter binding and every observe call happen only
        // on the first initView, so observers are not registered twice. The lazy-load settings
        // below run on every call.
        if (recyclerView == null) {
            setBgWhite();
            adapter = new AllOderAdapter(orderList, this, TextUtils.equals(orderListType, "1"));
            adapter.setViewClickListener3(this);
            adapter.setIgetOneInt(this::onItemClick);
            recyclerView = view.findViewById(R.id.listView);
            recyclerView.bindAdapter(adapter);
            refreshLayout = view.findViewById(R.id.pullToRefresh);
            refreshLayout.setOnRefreshListener(new CNSmoothRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefreshing() {
                    // Ends the refresh animation at once. The page-1 request then runs, and
                    // getOrderList replaces the list when it answers.
                    refreshLayout.refreshComplete();
                    pageNo = 1;
                    presenter.requestOrderList(pageNo);
                }

                @Override
                public void onLoadingMore() {
                    // Advanced before the request. If that page fails, isNoPageOneSubtraction
                    // rolls it back, so the next load-more asks for the same page again.
                    pageNo++;
                    presenter.requestOrderList(pageNo);
                }
            });
            errorLayout = view.findViewById(R.id.erroLin);
            errorImage = view.findViewById(R.id.erroImage);
            errorText = view.findViewById(R.id.erroTex);
            loadButton = view.findViewById(R.id.loadBut);
            loadButton.setOnClickListener(this);

            // Each view-model result goes to one handler. The cancel and delete handlers rely on
            // cancelPosition or deletePosition having been stored before the request was sent.
            getViewModel(MaintenanceViewModels.CancelOrderViewModel.class).getResult().observe(this, this::handleCancelReasonResult);
            getViewModel(RechargeViewModels.RechargeCancelViewModel.class).getResult().observe(this, this::handleVirtualCancel);
            getViewModel(ResponseTypes.EmptyRequest.class).getResult().observe(this, this::handleCarPaintCancel);
            getViewModel(MaintenanceViewModels.DeleteOrderViewModel.class).getResult().observe(this, this::handleMaintainDelete);
            getViewModel(RechargeViewModels.RechargeDeleteViewModel.class).getResult().observe(this, this::handleVirtualDelete);
            getViewModel(ResponseTypes.VoidRequest.class).getResult().observe(this, this::handleCarPaintDelete);
            getViewModel(ResponseTypes.RefundAmountResponse.class).getResult().observe(this, this::startRefundApply);
            DialogCancelPayUtil.INSTANCE.bindFragment(this, this, (orderNo) -> showCancelDialog(orderNo));
            OrderViewModels.DeleteViewModel deleteViewModel = getViewModel(OrderViewModels.DeleteViewModel.class);
            deleteViewModel.getResult().observe(this, this::handleDeleteResult);
            OrderViewModels.CancelViewModel cancelViewModel = getViewModel(OrderViewModels.CancelViewModel.class);
            cancelViewModel.getResult().observe(this, this::handleCancelResult);

        }


        openLazyLoad(true);//开启懒加载
        setCacheLoad(true);
    }

    @Override
    public void lazyLoadData() {
        // Always restarts at page 1, so a lazy load replaces the list rather than appending to it.
        adapter.getNetData();
        pageNo = 1;
        presenter.requestOrderList(pageNo);
    }

    private void showCancelDialog(String orderNo) {
        DialogCancelPayUtil.INSTANCE.showCancelPayDialog(self, null, this);
    }

    /**
     * A null or false result is ignored, as in the other Boolean handlers, so a failed request
     * leaves the list and the flags unchanged.
     */
    private void handleDeleteResult(Boolean success) {
        if (success != null && success) {
            deleteSucceedRefresh();
        }
    }

    private void handleCancelResult(Boolean success) {
        if (success != null && success) {
            cancelSucceedRefresh();
        }
    }

    /**
     * Forces the cancel flag to true and lets the presenter update the row at cancelPosition, then
     * redraws. It is the same as cwCancelOderSucceed except that no reason popup is shown.
     */
    private void cancelSucceedRefresh() {
        isCancel = true;
        presenter.applyOrderActions(isDel, true, isPay, false, cancelPosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "取消订单成功");
    }

    /**
     * If the presenter's update leaves orderList empty, refreshOrderView switches to the empty
     * state instead of redrawing.
     */
    private void deleteSucceedRefresh() {
        isDel = true;
        presenter.applyOrderActions(true, isCancel, isPay, false, deletePosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "删除订单成功");
    }

    private void onItemClick(int position) {
        onOrderClick(position);
    }

    private void handleVirtualCancel(Boolean success) {
        if (success != null && success) {
            refreshCancelledOrder();
        }
    }

    /**
     * Shows the reason popup with the cancelOrderNo and cancelType stored when the request was
     * sent, then updates the row.
     */
    private void handleCarPaintCancel(Boolean success) {
        if (success != null && success) {
            showCancelReasonPopup();
            refreshCancelledOrder();
        }
    }

    private void handleMaintainDelete(Boolean success) {
        if (success != null && success) {
            refreshAfterDeleteData();
        }
    }

    private void handleVirtualDelete(Boolean success) {
        if (success != null && success) {
            refreshAfterDeleteData();
        }
    }

    private void handleCarPaintDelete(Boolean success) {
        if (success != null && success) {
            refreshAfterDeleteData();
        }
    }

    /**
     * The refund-amount request for type "6" ends here. The row comes from pendingPosition when
     * the response arrives, so it is whatever row onOrderClick or cancelClick stored last. If it
     * is -1, nothing opens.
     */
    private void startRefundApply(OrderRefundAmountRes res) {
        if (res == null) {
            return;
        }
        if (pendingPosition >= 0) {
            Bundle b = new Bundle();
            b.putSerializable("bundle", orderList.get(pendingPosition));
            b.putSerializable("RefundAmount", res.getRefundAmount());
            startActivity(RefundApplyActivity.class, b);
        }
    }

    private void onOrderClick(int position) {
        // Each branch compares the row's order type. A type other than "1", "2", "3", "5", "6",
        // "7" or "8" does nothing. Types "1" and "2" open a details screen with request code 100,
        // handled in onActivityResult. Type "2" is the only one that does not store
        // pendingPosition.
        if (orderList.get(position).getOrderType().equals("2")) {
            Bundle b = new Bundle();
            b.putString("orderNo", orderList.get(position).getOrderNo());
            b.putInt("position", position);
            startActivity(MyOrderOilDetailsActivity.class, b, 100);
        } else if (orderList.get(position).getOrderType().equals("1")) {
            pendingPosition = position;
            startCarWashDetails(position);
        } else if (orderList.get(position).getOrderType().equals("3")) {
            pendingPosition = position;
            openMaintenanceDetails(position);
        } else if (orderList.get(position).getOrderType().equals("5")) {
            pendingPosition = position;
            openSavingsCardDetails(orderList.get(position).getOrderNo());
        } else if (orderList.get(position).getOrderType().equals("6")) {
            pendingPosition = position;
            openIxdaTiaDetails(orderList.get(position).getOrderNo());
        } else if (orderList.get(position).getOrderType().equals("7")) {
            pendingPosition = position;
            // The order number is appended straight after the built URL, so it becomes the value
            // of the orderNo query parameter already in the path.
            AppUtils.openWebView(self, UrlConfig.buildH5Url("oil-card/oil-order-detail?orderNo=") + orderList.get(position).getOrderNo(),null);
        } else if (orderList.get(position).getOrderType().equals("8")) {
            pendingPosition = position;
            ActivityNavigator.startPhoneBillDetail(self, orderList.get(position).getOrderNo());
        }
    }

    private void showCancelReasonPopup() {
        // Created on first use and reused afterward.
        if (cancelReasonPopup == null) {
            cancelReasonPopup = new CancelReasonPopupView(self);
        }
        cancelReasonPopup.show(cancelOrderNo, cancelType);
    }

    private void handleCancelReasonResult(Boolean cancelRes) {
        if (cancelRes != null && cancelRes) {
            showCancelReasonPopup();
            refreshCancelledOrder();
        }
    }


    @Override
    public void confirmClick(int position) {
        presenter.handleOrderClick(orderList.get(position), position);
    }

    /**
     * Uses request code 100 and passes position, so the result can say which row changed.
     */
    public void startCarWashDetails(final int position) {
        Bundle b = new Bundle();
        b.putString("orderNo", orderList.get(position).getOrderNo());
        b.putInt("position", position);
        startActivity(CarWashOrderDetailsActivity.class, b, 100);
    }

    /**
     * Repeats the click for the last stored row. While pendingPosition is still -1 it does
     * nothing.
     */
    public void retryOrderClick() {
        if (pendingPosition >= 0) {
            onOrderClick(pendingPosition);
        }
    }

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the reason popup first, then updates the row at cancelPosition. The popup reads the
     * cancelOrderNo and cancelType stored in onConfirmClicked.
     */
    @Override
    public void cwCancelOderSucceed() {
        showCancelReasonPopup();
        isCancel = true;
        presenter.applyOrderActions(isDel, true, isPay, false, cancelPosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "取消订单成功");
    }

    @Override
    public void cwDelOderSucceed() {
        isDel = true;
        presenter.applyOrderActions(true, isCancel, isPay, false, deletePosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "删除订单成功");
    }

    @Override
    public void oilCanceOderSucceed() {
        isCancel = true;
        presenter.applyOrderActions(isDel, true, isPay, false, cancelPosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "取消订单成功");
    }

    @Override
    public void oilDelOderSucceed() {
        isDel = true;
        presenter.applyOrderActions(true, isCancel, isPay, false, deletePosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "删除订单成功");
    }

    /**
     * The open*Pay methods share one pattern: a null argument does nothing, and otherwise a pay
     * web page opens with a query built from a fixed order-type constant and the order number.
     */
    @Override
    public void openYkOrderPay(OrderList key) {
        if (key == null) {
            return;
        }
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.YK, key.getOrderNo()));
    }

    @Override
    public void openPqPay(OrderRes res) {
        if (res == null) {
            return;
        }
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.PQ, res.getOrderNo()));
    }

    @Override
    public void openXcPay(OrderList res) {
        if (res == null) {
            return;
        }
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.XC, res.getOrderNo()));
    }

    public void openMaintenanceDetails(final int position) {
        MaintenanceOrderDetailsActivity.startActivity(self,orderList.get(position).getOrderNo());
    }

    public void openSavingsCardDetails(final String orderNo) {
        SavingsCardOrderDetailsActivity.startActivity(self, orderNo);
    }
    @Override
    public void openIxdaTiaDetails(final String orderNo) {
        IxdaTiaOrderDetailsActivity.startActivity(self, orderNo);
    }
    @Override
    public void openStoredValueCardPay(OrderRes res) {
        if (res==null)
            return;
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.STOREDVALUECARD,res.getOrderNo()));
    }

    @Override
    public void openXbyPay(OrderRes res) {
        if (res==null)
            return;
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.XBY,res.getOrderNo()));
    }


    @Override
    public void openPhoneBillPay(OrderRes res) {
        if (res==null)
            return;
        WebViewActivity.startActivityByPay(self, UrlConfig.buildOrderQuery(Config.OrderType.PHONEBILL,res.getOrderNo()));
    }

    @Override
    public void openOilStore() {
        WebViewActivity.startActivity(self, UrlConfig.buildH5Url("oil-store"),null);
    }

    @Override
    public void openMaintenanceDetailsByNo(String orderNo) {
        MaintenanceOrderDetailsActivity.startActivity(self,orderNo);
    }

    @Override
    public void onUseClick(int position) {
        MobclickAgent.onEvent(self, "order_list_use_use");
        startCarWashDetails(position);
    }

    /**
     * When orderType is "2", the name and image come from the shop fields; otherwise they come
     * from the store fields. The other extras are copied unchanged.
     */
    @Override
    public void openEvaluate(OrderList clickOrderList, int position, String orderType) {
        Bundle b = new Bundle();
        b.putString("evaluateType", orderType);
        b.putString("orderNo", clickOrderList.getOrderNo());
        b.putString("serviceCode", clickOrderList.getServiceCode());
        b.putString("shopCode", clickOrderList.getShopCode());
        b.putString("shopName", TextUtils.equals("2", orderType) ? clickOrderList.getShopName() : clickOrderList.getStoreName());
        b.putString("doorPhotoUrlImg", TextUtils.equals("2", orderType) ? clickOrderList.getShopImg() : clickOrderList.getStoreImg());
        startActivity(CarWashEvaluateActivity.class, b);
    }

    @Override
    public void cancelClick(final int position, String orderState) {
        // orderState is the button label, compared as literal text, and any other label does
        // nothing. Position and type are stored first because the confirm arrives later in
        // onConfirmClicked.
        if (orderState.equals("取消")) {
            presenter.trackCancelEvent(urlPath);
            cancelPosition = position;//记录item位置
            cancelOrderType = orderList.get(position).getOrderType();
            // Type "1" first requests shop info through the helper. Every other type opens the
            // cancel dialog directly.
            if (orderList.get(position).getOrderType().equals("1")) {
                String shopCode = orderList.get(cancelPosition).getShopCode();
                DialogCancelPayUtil.INSTANCE.requestFragmentShopInfo(this, shopCode);
            } else {
                DialogCancelPayUtil.INSTANCE.showCancelPayDialog(self, null, this);
            }
        } else if (orderState.equals("退款")) {
            // Refund is handled only for types "1", "3" and "6". Type "6" first fetches the refund
            // amount, whose response opens the refund screen in startRefundApply. Type "3" only
            // shows a notice dialog. Type "1" opens the refund screen directly with the row.
            if (orderList.get(position).getOrderType().equals("1") || orderList.get(position).getOrderType().equals("3") || orderList.get(position).getOrderType().equals("6")) {
                presenter.trackRefundEvent(urlPath);
                pendingPosition = position;
                if (orderList.get(position).getOrderType().equals("6")) {
                    OrderNoReq orderNoReq = new OrderNoReq(orderList.get(position).getOrderNo());
                    getViewModel(ResponseTypes.RefundAmountResponse.class).requestPostWithClass("v6_4/app/carPaintOrder/orderRefundAmount", orderNoReq, OrderRefundAmountRes.class);
                } else if (orderList.get(position).getOrderType().equals("3")) {
                    new RefundDialog(self).showRefundNoticeDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", orderList.get(position));
                    startActivity(RefundApplyActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onConfirmClicked(final int dialog) {
        // The 104 branch cancels using cancelPosition and cancelOrderType; the 102 branch deletes
        // using deletePosition and deleteOrderType. Within each branch the stored type picks the
        // endpoint, and any other dialog id does nothing.
        if(dialog==104){
            presenter.trackCancelCancelEvent(urlPath);
           if ("2".equals(cancelOrderType)) {
                presenter.cancelOilOrder(orderList.get(cancelPosition).getOrderNo());
            } else if ("1".equals(cancelOrderType)) {
                cancelOrderNo=orderList.get(cancelPosition).getOrderNo();
                cancelType="1";
                //调取洗车取消
                presenter.cancelCarWashOrder(orderList.get(cancelPosition).getOrderNo());
            } else if ("3".equals(cancelOrderType)) {
                cancelOrderNo=orderList.get(cancelPosition).getOrderNo();
                cancelType="6";
               //调取维保取消订单接口
               OrderNoReq orderNoReq = new OrderNoReq();
               orderNoReq.setOrderNo(orderList.get(cancelPosition).getOrderNo());
               getViewModel(MaintenanceViewModels.CancelOrderViewModel.class).requestPost("/v6_3/maintain/orderCancel", orderNoReq);

            } else if ("5".equals(cancelOrderType)) {
               // Types "5" and "8" leave cancelOrderNo and cancelType unchanged, and their result
               // handlers show no reason popup.
               OrderNoReq req=new OrderNoReq();
               req.setOrderNo(orderList.get(cancelPosition).getOrderNo());
               getViewModel(RechargeViewModels.RechargeCancelViewModel.class).requestPost("/v6_4/virtual/recharge/order/cancel",req);
            } else if (TextUtils.equals("6", cancelOrderType)) {
               cancelOrderNo=orderList.get(cancelPosition).getOrderNo();
               cancelType="8";
                OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(orderList.get(cancelPosition).getOrderNo());
                getViewModel(ResponseTypes.EmptyRequest.class).requestPost("v6_4/app/carPaintOrder/orderCancel", orderNoReq);
            } else if (TextUtils.equals("8", cancelOrderType)) {
                OrderPhoneBillReq req = new OrderPhoneBillReq(orderList.get(cancelPosition).getOrderNo(), "2");//1.删除 2.取消
                getViewModel(OrderViewModels.CancelViewModel.class).requestPost("v6_6/charge/order/operate", req);
            }
        }else  if(dialog==102){
            MobclickAgent.onEvent(self, "order_list_all_delete");
            // deleteOrderType is read with equals, so delClick must have run first to set it.
            if (deleteOrderType.equals("2")) {
                presenter.deleteOilOrder(orderList.get(deletePosition).getOrderNo());
            } else if (deleteOrderType.equals("1")) {
                presenter.deleteCarWashOrder(orderList.get(deletePosition).getOrderNo());
            } else if (deleteOrderType.equals("3")) {
                final OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(orderList.get(deletePosition).getOrderNo());
                getViewModel(MaintenanceViewModels.DeleteOrderViewModel.class).requestPost("/v6_3/maintain/orderDelete", orderNoReq);
            } else if (deleteOrderType.equals("5")) {
                OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(orderList.get(deletePosition).getOrderNo());
                getViewModel(RechargeViewModels.RechargeDeleteViewModel.class).requestPost("v6_4/virtual/recharge/order/del", orderNoReq);
            } else if (TextUtils.equals("6", deleteOrderType)) {
                OrderNoReq orderNoReq = new OrderNoReq();
                orderNoReq.setOrderNo(orderList.get(deletePosition).getOrderNo());
                getViewModel(ResponseTypes.VoidRequest.class).requestPost("v6_4/app/carPaintOrder/orderDelete", orderNoReq);
            } else if (TextUtils.equals("8", deleteOrderType)) {
                OrderPhoneBillReq req = new OrderPhoneBillReq(orderList.get(deletePosition).getOrderNo(), "1");//1.删除 2.取消
                getViewModel(OrderViewModels.DeleteViewModel.class).requestPost("v6_6/charge/order/operate", req);
            }
        }
    }


    @Override
    public void delClick(final int position) {
        MobclickAgent.onEvent(self, "order_list_refund_cancel_delete");
        deletePosition = position;
        deleteOrderType = orderList.get(position).getOrderType();
        DialogCancelPayUtil.INSTANCE.showDeleteOrderDialog(self, this);
    }

    @Override
    public void onConCancelClicked(final int dialog) {
        // Only dialog 104 is tracked on dismiss.
        if(dialog==104){
            presenter.trackCancelConfirmEvent(urlPath);
        }
    }

    /**
     * Called with each page of orders. Page 1 replaces the whole list and any other page is
     * appended. For order list type "1" on page 1 with at least two rows, a hint row is inserted
     * at index 1. The no-more-data check counts every row in orderList except that hint row.
     * For example, 10 fetched rows plus the hint give 10 rows to compare against totalNum.
     */
    @Override
    public void getOrderList(final List<OrderList> orderList1, final int totalNum) {
        if (pageNo == 1) {
            orderList.clear();
            hasHintRow = false;
        }
        // A null page adds nothing. On page 1 the list is then empty, and refreshOrderView shows
        // the empty state.
        if (orderList1 != null) {
            orderList.addAll(orderList1);
            //在第二个位置插入一条提示项
            if (orderList1.size() >= 2 && pageNo == 1 && TextUtils.equals("1", orderListType)) {
              // Inserted after addAll, so it sits between the first and second fetched rows. Later
              // pages are appended after it.
              orderList.add(1, new OrderList(true));
              hasHintRow = true;
            }
        }
        refreshOrderView();
        // Example with totalNum 25: after pages of 10, 10 and 5 rows, orderList holds 26 entries
        // including the hint. 26 - 1 = 25 >= 25, so loading more stops.
        refreshLayout.setNoMoreData(orderList.size() - (hasHintRow ? 1 : 0) >= totalNum);
        refreshLayout.refreshComplete();
        if (pageNo == 1) {
            // Page 1 jumps back to the top because its rows replaced the whole list.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The only place that sets all three flags back to false.
     */
    public void resetCancelFlags() {
        isDel = false;
        isCancel = false;
        isPay = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from a details or evaluate screen, and
        // lets the presenter adjust orderList.
        presenter.filterEvaluatedOrders(orderList);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 100 is handled, and the result Intent must then
        // carry extras. isDel, isCancel and isPay overwrite the stored flags, and position names
        // the row the details screen changed.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:
                        isDel = data.getExtras().getBoolean("isDel");
                        isCancel = data.getExtras().getBoolean("isCancel");
                        isPay = data.getExtras().getBoolean("isPay");
                        resultPosition = data.getExtras().getInt("position");
                        presenter.applyOrderActions(isDel, isCancel, isPay, false, resultPosition, orderList);
                        refreshOrderView();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(final View v) {
        // errorType "1" retries the current page, which is 1 because the error layouts only appear
        // on page 1. "2" opens the home screen and finishes the host activity. Null or any other
        // value does nothing.
        if (v.getId() == R.id.loadBut) {
            if (!TextUtils.isEmpty(errorType) && errorType.equals("1")) {
                adapter.getNetData();
                presenter.requestOrderList(pageNo);
            } else if (!TextUtils.isEmpty(errorType) && errorType.equals("2")) {
                MobclickAgent.onEvent(self, "order_list_home");
                Intent mIntent = new Intent(self, HomePageActivity.class);
                self.startActivity(mIntent);
                getActivity().finish();
            }
        }
    }

    public void refreshOrderView() {
        // An empty list resets paging and shows the empty state, for example after the last
        // remaining order is deleted.
        if (orderList == null || orderList.size() == 0) {
            pageNo = 1;
            manageErroLin("2");
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAfterDeleteData() {
        // Shared by the three view-model delete handlers.
        isDel = true;
        presenter.applyOrderActions(true, isCancel, isPay, false, deletePosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "删除订单成功");
    }

    public void refreshCancelledOrder() {
        isCancel = true;
        presenter.applyOrderActions(isDel, true, isPay, false, cancelPosition, orderList);
        refreshOrderView();
        AppUtils.showToast(CNApplication.getInstance(), "取消订单成功");
    }

    @Override
    public void manageErroLin(final String type) {
        // Stops the refresh indicator in every case. The two error layouts only apply on page 1. A
        // failure on a later page, or any other type, shows the list and hides the error layout,
        // keeping the rows already loaded.
        refreshLayout.refreshComplete();
        if (type.equals("1") && pageNo == 1) {
            orderList.clear();
            refreshLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            errorText.setText("网络异常");
            loadButton.setText("重新加载");
            loadButton.setVisibility(View.VISIBLE);
            errorType = "1";
        } else if (type.equals("2") && pageNo == 1) {
            orderList.clear();
            // Marks no more data, so load-more cannot fire while the list is hidden.
            refreshLayout.setNoMoreData(true);
            refreshLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            errorLayout.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_empty_noorder);
            errorText.setText(R.string.state_no_data);
            loadButton.setText("去首页");
            loadButton.setVisibility(View.VISIBLE);
            errorType = "2";
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void isNoPageOneSubtraction() {
        if (pageNo > 1) {
            pageNo = pageNo - 1;
        }
    }

    @Override
    public void hidePullToRefreshView() {
        refreshLayout.refreshComplete();
    }

    @Override
    public String getUrlpath() {
        return urlPath;
    }

    @Override
    public String getOrderListType() {
        return orderListType;
    }
}
