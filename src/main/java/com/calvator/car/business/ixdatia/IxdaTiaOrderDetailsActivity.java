/*
 * Order detail screen. startActivity puts the order number under the "orderNo" key, and initViews
 * reads it back, builds the IxdaTiaDetailView and observes the detail view model. loadOrder posts
 * the order number to the detail endpoint, and each response is bound into the view. loadOrder is
 * handed to the view at construction and again on each bind, so the view can ask for a reload.
 */
package com.calvator.car.business.ixdatia;

import android.content.Intent;
import android.os.Bundle;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.business.maintenance.javabean.req.OrderNoReq;

import app.paysuccess.IxdaTiaDetailView;
import net.sydalor.ResponseTypes;

/**
 * description: 喷漆订单详情 (started with the "orderNo" extra); the order body, its coupon codes and QR
 * codes are shown by {@link IxdaTiaDetailView}.
 */
public class IxdaTiaOrderDetailsActivity extends BaseActivity {

    private String orderNo;
    private IxdaTiaDetailView detailView;

    public static void startActivity(BaseActivity activity, String orderNo) {
        Intent intent = new Intent(activity, IxdaTiaOrderDetailsActivity.class);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ixdatia_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("订单详情");
        orderNo = getString("orderNo");
        detailView = new IxdaTiaDetailView(this, findViewById(R.id.ixdatia_order_content), orderNo, "6", this::loadOrder);
        // The observer is registered before the first request, so the first response reaches
        // bindDetail.
        getViewModel(ResponseTypes.IxdaTiaOrderDetailResponse.class).getResult()
                .observe(this, detail -> detailView.bindDetail(detail, this::loadOrder));
        loadOrder();
    }

    private void loadOrder() {
        getViewModel(ResponseTypes.IxdaTiaOrderDetailResponse.class)
                .requestPostWithClass("v6_4/app/carPaintOrder/orderDetail", new OrderNoReq(orderNo), IxdaTiaOrderDetail.class);
    }
}
