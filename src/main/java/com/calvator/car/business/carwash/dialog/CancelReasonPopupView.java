/*
 * Shows a bottom sheet where the user picks a reason for cancelling an order, then submits it.
 * show() checks the network, stores the order number and type, and posts a reason query. The
 * observer registered in the constructor takes the result, pops this view up and refills the list
 * the adapter reads. onCreate binds that adapter over the same list. Tapping a row records its
 * cancel code, and submit posts that code with the stored order data before dismissing.
 */
package com.calvator.car.business.carwash.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.javabean.req.AddOrderCancelReq;
import com.calvator.car.business.maintenance.javabean.req.OrderCancelReq;
import com.calvator.car.business.maintenance.javabean.res.OrderCancelRes;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import org.byteam.superadapter.SuperViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

import app.util.AppUtils;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.byteam.superadapter.SuperAdapter;

import app.viewmodel.ViewModels;

public class CancelReasonPopupView extends BottomPopupView {


    private YRecyclerView dialog_cancelreason_recycler;
    private BaseActivity self;
    /**
     * The adapter holds this same list object, so updates must use clear and addAll in place
     * rather than assigning a new list.
     */
    private List<OrderCancelRes.OrderCancelData> mOrderCancelRes = new ArrayList<>();
    //选择的取消原因id
    private String mCheckCancelCode;
    //订单id
    private String mCancelOrderNo;
    //取消订单类型
    private String mCancelOderType;

    /**
     * The observer is registered once per instance and is tied to the activity's lifecycle, so
     * every later query result reopens this popup.
     */
    public CancelReasonPopupView(@NonNull BaseActivity context) {
        super(context);
        self = context;
        //取消原因查询结果
        context.getViewModel(ViewModels.OrderCancelQueryViewModel.class).getResult().observe(context, res -> onCancelReasonLoaded(context, res));
    }

    private void onCancelReasonLoaded(BaseActivity context, OrderCancelRes res) {
        // An empty, incomplete or null result shows nothing, and the user gets no message.
        if (res != null && res.isComplete() && res.getData() != null && res.getData().size() > 0) {
            //显示弹框
            new XPopup.Builder(context).enableDrag(true).setPopupCallback(new SimpleCallback() {
                @Override
                public void onShow(BasePopupView view) {

                }

                @Override
                public void onDismiss(BasePopupView view) {

                }

            }).asCustom(this).show();
            //重置选择
            mCheckCancelCode = null;
            // On the first show, onCreate may not have run yet, so the adapter can still be
            // missing; the null check covers that case.
            mOrderCancelRes.clear();
            mOrderCancelRes.addAll(res.getData());
            if(dialog_cancelreason_recycler != null && dialog_cancelreason_recycler.getAdapter() != null ) {
                dialog_cancelreason_recycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }
    private  void onSubmitClick(View view) {
        // mCheckCancelCode is cleared on each load, so a choice from an earlier opening cannot be
        // submitted.
        if(TextUtils.isEmpty(mCheckCancelCode)){
           AppUtils.showToastApp("请选择取消原因");
            return;
        }
        // This sends the number and type stored by setOrderData together with the chosen code.
        self.getViewModel(ViewModels.OrderCancelAddViewModel.class).setShowLoading(false).requestPost("v6_6/order/cancel/add",new AddOrderCancelReq(mCancelOderType,mCheckCancelCode,mCancelOrderNo));
        dismiss();
    }

    /**
     * 获取自定义布局ID
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_cancelreason;
    }

    @Override
    public int getMaxHeight() {
        // Multiplying first keeps the ratio; 466 / 667 alone is 0 in integer math. For example, a
        // 1334-pixel screen gives 1334 * 466 / 667 = 932.
        return DensityUtil.getScreenHeight() * 466 / 667;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dialog_cancelreason_recycler = findViewById(R.id.dialog_cancelreason_recycler);
        findViewById(R.id.dialog_cancelreason_close).setOnClickListener(view -> onCloseClick(view));
        dialog_cancelreason_recycler.bindAdapter(new SuperAdapter<OrderCancelRes.OrderCancelData>(
                self, mOrderCancelRes, R.layout.item_cancelreason) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, OrderCancelRes.OrderCancelData data) {
                holder.setText(R.id.item_cancelreason_name, data.getCancelReason());
                holder.setOnClickListener(R.id.item_cancelreason_root, view -> onItemSelected(data, view));
                // TextUtils.equals accepts null, so while nothing is chosen every row shows the
                // off icon.
                holder.setImageResource(R.id.item_cancelreason_img, TextUtils.equals(data.getCancelCode(), mCheckCancelCode) ? R.mipmap.icon_selete_yuan : R.mipmap.icon_selete_yuan_off);
            }
            private void onItemSelected(OrderCancelRes.OrderCancelData data, View view) {
                // The whole list is rebound so that the previously chosen row turns its icon off.
                mCheckCancelCode =data.getCancelCode();
                notifyDataSetHasChanged();
            }
        });
        findViewById(R.id.dialog_cancelreason_btn).setOnClickListener(view -> onSubmitClick(view));
    }
    /**
     * This only starts the query; the popup appears later, when the observer receives a usable
     * result.
     */
    public void setOrderData(String orderNo,String orderType){
        mCancelOrderNo = orderNo;
        mCancelOderType = orderType;
        self.getViewModel(ViewModels.OrderCancelQueryViewModel.class).setShowLoading(false).setRetryOnFailure(false).requestPostWithClass("v6_6/order/cancel/query", new OrderCancelReq(orderType), OrderCancelRes.class);
    }
    public void show(String orderNo,String orderType){
        // Without network nothing is requested, and the popup never opens.
        if(self.checkNet()) {
            setOrderData(orderNo,orderType);
        }
    }
}
