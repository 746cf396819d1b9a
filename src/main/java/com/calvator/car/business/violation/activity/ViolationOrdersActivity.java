/*
 * Lists the user's proxy orders with the recycler and adapter of BaseListActivity. startAct sends
 * users who are not logged in to the login screen instead. loadOrders posts the list request, and
 * observe hands each result to showOrders, which replaces mTLists and toggles the empty view. A
 * row tap opens the details of the order at that position, and onRestart reloads when isRefresh is
 * set.
 */
package com.calvator.car.business.violation.activity;

import android.os.Bundle;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseListActivity;
import com.calvator.car.base.javabean.BaseHttpReq;
import com.calvator.car.business.user.login.LogInActivity;
import com.calvator.car.business.violation.entity.res.SubstituteOrderRes;

import org.byteam.superadapter.SuperViewHolder;

import java.util.List;

import app.util.AppUtils;
import peccancy.ViolationViewModels.SubstituteOrderListViewModel;

/**
 * description: 违章代缴订单列表 (the user's proxy-service orders, newest first; a row opens its details)
 */
public class ViolationOrdersActivity extends BaseListActivity<SubstituteOrderRes> {

    /** set by screens that changed an order; the list is shown again on restart */
    public static boolean isRefresh = false;

    public static void startAct(BaseActivity activity) {
        // Without login the list is never opened; only the login screen starts.
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            return;
        }
        activity.startActivity(ViolationOrdersActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_violation_orders;
    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_violation_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Cleared on create, since the static flag may hold a value from an earlier screen.
        isRefresh = false;
        setTitle(R.string.violation_orders_title);
        mRecyclerview.bindAdapter(mSuperAdapter);
        // position indexes mTLists, which showOrders keeps in step with the adapter.
        mSuperAdapter.setOnItemClickListener((itemView, viewType, position) ->
                ViolationOrderDetailsActivity.startActivity(self, mTLists.get(position).getOrderNo()));
        loadOrders();
    }

    private void loadOrders() {
        // The response class given is an array of orders.
        getViewModel(SubstituteOrderListViewModel.class).requestWithHeader("/v6_3/peccancy/order/substitute/list",
                new BaseHttpReq(), SubstituteOrderRes[].class);
    }

    @Override
    public void observe() {
        getViewModel(SubstituteOrderListViewModel.class).getResult().observe(this, this::showOrders);
    }

    private void showOrders(List<SubstituteOrderRes> orders) {
        // Clearing before adding replaces the list instead of appending to it; a null result
        // leaves it empty and shows the empty view.
        mTLists.clear();
        if (orders != null) {
            mTLists.addAll(orders);
        }
        // The adapter is told after the list changes so its rows match mTLists.
        mSuperAdapter.notifyDataSetChanged();
        findViewById(R.id.violation_orders_empty).setVisibility(mTLists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindData(SuperViewHolder viewHolder, int viewType, int layoutPosition, SubstituteOrderRes item) {
        viewHolder.setText(R.id.item_violation_order_plate, item.getPlateNumber());
        viewHolder.setText(R.id.item_violation_order_state, item.getStateDesc());
        // An order without violation details counts as 0.
        viewHolder.setText(R.id.item_violation_order_summary, getString(R.string.violation_order_summary,
                item.getPeccancyDetails() != null ? item.getPeccancyDetails().size() : 0, AppUtils.formatNumber(item.getAmount())));
        viewHolder.setText(R.id.item_violation_order_time, item.getCreateTime());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isRefresh) {
            // Fetches the list again, then clears the flag so later restarts do not.
            loadOrders();
            isRefresh = false;
        }
    }
}
