/*
 * Shows the result screen after a refund request: a hint text that depends on whether the order
 * was free, an optional voucher offer, and up to six nearby stores with driving times. initViews
 * reads the order number, order type and free flag from the intent, sets up the views and an
 * adapter over mDatas, and registers observers on three view models before onLoadData sends two
 * requests. The voucher response fills the coupon area. The store-list response refills mDatas and
 * starts one route search per store, and each search writes a drive-time label back to its store
 * by position. Route searches are released when a new list arrives and on destroy.
 */
package com.calvator.car.business.store;

import app.geo.RoutePlanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.payment.ChannelNavigator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.base.javabean.BaseResBoolean;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.calvator.car.business.store.req.RefundStoreListReq;
import com.calvator.car.business.store.req.RefundVoucherReq;
import com.calvator.car.business.store.res.RefundStoreListRes;
import com.calvator.car.business.store.res.RefundVoucherRes;
import com.calvator.car.business.transfer.data.ResultLineData;
import com.calvator.car.business.user.voucher.javabean.req.UserGetVoucherReq;
import com.calvator.car.view.NoRecyclerView;
import com.umeng.analytics.MobclickAgent;

import contract.RefundContract;

import app.presenter.BlankPresenter;

import org.byteam.superadapter.SuperViewHolder;

import time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import app.util.FrescoImageLoader;
import app.util.AppUtils;
import app.util.AppHelper;

import store.StoreResTypes;

import app.voucher.callback.VoucherCallbacks;

import binder.StoreItemBinder;

import org.byteam.superadapter.SuperAdapter;

public class RefundSuccessfulActivity extends BaseMvpActivity<RefundContract.RefundView, BlankPresenter> implements RefundContract.RefundView , View.OnClickListener {

    private Group refund_group1, refund_group2;
    private TextView refund_hint_content, refund_hint_coupon_money, refund_hint_coupon_name, refund_hint_coupon_btn;
    private SimpleDraweeView refund_hint_img;
    private NoRecyclerView refund_hint_coupon_recycler;
    /**
     * Backing list of the adapter; route callbacks address entries by index, so its order must not
     * change while searches are running.
     */
    private List<StoreListRes.MaintainStoreListBeanBean> mDatas = new ArrayList<>();
    private SuperAdapter<StoreListRes.MaintainStoreListBeanBean> mSuperAdapter;
    private String orderNo, orderType;
    private boolean isFree;

    /**
     * Extra keys ARG_0 to ARG_2 must match those read in initViews; an empty order number or type
     * there makes the screen close at once.
     */
    public static void startAct(BaseActivity act, String orderNo, String orderType,boolean isFree) {
        Intent actIntent = new Intent(act, RefundSuccessfulActivity.class);
        actIntent.putExtra("ARG_0", orderNo);
        actIntent.putExtra("ARG_1", orderType);
        actIntent.putExtra("ARG_2", isFree);
        act.startActivity(actIntent);
    }

    public void backActivity() {
        onBackPressed();
    }

    /**
     * Releases each route search before dropping it, so no search from an older store list can
     * still call back.
     */
    private void clearSearchData() {
        for (int i = 0; i < mBaiduRoutePlanSearch.size(); i++) {
            mBaiduRoutePlanSearch.get(i).release();
        }
        mBaiduRoutePlanSearch.clear();
    }

    private List<RoutePlanner> mBaiduRoutePlanSearch = new ArrayList<>();
    /**
     * Starts one route search per store, from the position saved under "lat"/"log" in prefs to the
     * store's coordinates; drivePosition is a final copy of i so that each lambda keeps its own
     * index.
     */
    public void getDrivingMileage() {
        clearSearchData();
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            final int drivePosition = i;
            mBaiduRoutePlanSearch.add(new RoutePlanner(PrefsUtil.getString("lat"), PrefsUtil.getString("log"), data -> updateDriveTime(drivePosition, data), mDatas.get(i).getLatitude(), mDatas.get(i).getLongitude()));
        }
    }
    private int mCheckIndex = 0;

    /**
     * Skips null results and finished activities, so the adapter is never touched after the screen
     * closes.
     */
    private void updateDriveTime(int position, ResultLineData data) {
        if (data == null) return;
        if (self == null || AppUtils.isActivityFinished(self)) return;

        // Durations under 60 get the fixed under-one-minute label; otherwise the value is divided
        // by 60 and passed to both formatters, e.g. 3720 gives 62 for the hour and minute text.
        mDatas.get(position).setDrive(data.getDuration() < 60 ? "驾车<1分钟"
                : "驾车" + TimeUtils.getHourText(data.getDuration() / 60) + TimeUtils.getMinuteText(data.getDuration() / 60));


        mSuperAdapter.notifyDataSetHasChanged();
    }


    @Override
    public void initViews(Bundle state) {
        setTitle("退款申请成功");
        orderNo = getString("ARG_0");
        orderType = getString("ARG_1");
        // Defaults to false when the extra is absent, which selects the paid-order hint below.
        isFree = getBoolean("ARG_2", false);

        // Returning here also skips the observers and onLoadData, so no request is sent without an
        // order.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderType)) {
            finish();
            return;
        }

        MobclickAgent.onEvent(self, "order_refund_submit_shop");

        findViewById(R.id.rightTex).setOnClickListener(v -> onRightTextClick(v));

        findViewById(R.id.back).setOnClickListener(this);

        refund_group1 = findViewById(R.id.refund_group1);
        refund_group2 = findViewById(R.id.refund_group2);
        refund_hint_img = findViewById(R.id.refund_hint_img);
        refund_hint_content = findViewById(R.id.refund_hint_content);
        // A free order gets the text saying nothing is refunded and the voucher returns
        // automatically; any other order gets the text saying money goes back the way it was paid.
        if (isFree) {
            refund_hint_content.setText("退款申请已提交成功，因您支付0元，无金额退回。退款成功后代金券会自动退回，如您代金券未过期，可在我的-优惠券内查看。如您代金券已过期，可在我的-优惠券-查看无效券查看，因您个人原因造成的代金券过期，需自行承担损失。");
        }else {
            refund_hint_content.setText("退款申请已提交成功，钱款将原路退回，实际到账时间请以支付方为准。");
        }
        refund_hint_coupon_btn = findViewById(R.id.refund_hint_coupon_btn);
        refund_hint_coupon_name = findViewById(R.id.refund_hint_coupon_name);
        refund_hint_coupon_money = findViewById(R.id.refund_hint_coupon_money);
        refund_hint_coupon_recycler = findViewById(R.id.refund_hint_coupon_recycler);
        // Each row is bound by StoreItemBinder with its comment section hidden; tapping a row
        // opens CarWashDetailsActivity for that row's shop code.
        mSuperAdapter = new SuperAdapter<StoreListRes.MaintainStoreListBeanBean>(self, mDatas, R.layout.item_car_washlistbysuccess ) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, StoreListRes.MaintainStoreListBeanBean bean) {

                StoreItemBinder.bind(holder,bean,null,false);

                holder.getView(R.id.carWashItemLin).setOnClickListener(v -> startCarWashDetail(bean, v));
                holder.getView(R.id.item_carwash_commentlayouts).setVisibility(View.GONE);
            }


            private void startCarWashDetail(StoreListRes.MaintainStoreListBeanBean bean, View v) {
                CarWashDetailsActivity.startAct(RefundSuccessfulActivity.this.self, AppHelper.getCity(), bean.getShopCode(), null, null, null, true, "3");
            }
        };

        refund_hint_coupon_recycler.setupAdapter(mSuperAdapter);

        // Observers are registered before onLoadData so the responses are routed to processData,
        // onVoucherReceived and processRefundStoreListResData.
        getViewModel(StoreResTypes.RefundVoucherType.class)
                .setShowLoading(false)
                .getResult()
                .observe(this, data -> processData(data));

        getViewModel(VoucherCallbacks.BooleanResultCallback.class)
                .getResult()
                .observe(this, data -> onVoucherReceived(data));

        getViewModel(StoreResTypes.RefundStoreListType.class)
                .setShowLoading(false)
                .getResult()
                .observe(this, data -> processRefundStoreListResData(data));


        onLoadData();

    }

    private void onRightTextClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            backActivity();
        }
    }

    /**
     * The back key goes through backActivity; false is returned for every key, so no key event is
     * reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backActivity();
        }

        return false;
    }

    /**
     * Swapping the button text matters: onCouponClick compares against this same label to choose
     * between using the voucher and claiming it.
     */
    private void onVoucherReceived(BaseResBoolean data) {
        if (data == null) return;
        if (data.isComplete()) {
            refund_hint_coupon_btn.setText("立即使用");
            AppUtils.showToast(self, "领取成功");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so pending route searches are released and cannot update a
        // dead adapter.
        clearSearchData();
    }

    /**
     * The coupon group is hidden first, so a null response or one without ticket info leaves it
     * hidden.
     */
    private void processData(RefundVoucherRes dataSet) {
        refund_group1.setVisibility(View.GONE);
        if (dataSet == null) return;
        if (dataSet.getTicketInfo() == null) return;

        RefundVoucherRes.TicketInfoBean ticketInfo = dataSet.getTicketInfo();
        refund_group1.setVisibility(View.VISIBLE);
        refund_hint_coupon_name.setText(ticketInfo.getTicketName());
        // %s turns the reduce value into text whatever its type.
        refund_hint_coupon_money.setText(String.format("%s",ticketInfo.getRuleReduce()));
        FrescoImageLoader.showImage(refund_hint_img, ticketInfo.getImageUrl());
        // The listener keeps this response's ticketInfo, so a later tap claims or uses that
        // ticket.
        findViewById(R.id.refund_hint_couponbg).setOnClickListener(v -> onCouponClick(ticketInfo, v));
    }

    /**
     * The list is cleared before checks, so a null or empty response leaves the store group hidden
     * and mDatas empty.
     */
    private void processRefundStoreListResData(RefundStoreListRes dataSet) {
        refund_group2.setVisibility(View.GONE);
        mDatas.clear();
        if (dataSet == null) return;
        if (dataSet.getStoreList() == null || dataSet.getStoreList().size() <= 0) return;
        // At most six stores are kept: ten give subList(0, 6), four give all four.
        mDatas.addAll(dataSet.getStoreList().subList(0, Math.min(dataSet.getStoreList().size(), 6)));
        refund_group2.setVisibility(View.VISIBLE);
        for (int i = 0; i < mDatas.size(); i++) {
            // A blank placeholder is shown until each route result replaces it.
            mDatas.get(i).setDrive(" ");
        }
        mSuperAdapter.notifyDataSetHasChanged();
        // Searches start only after the new list is in place, because callbacks index into mDatas.
        getDrivingMileage();
    }

    /**
     * Before claiming, the button text differs from the use-now label, so the claim branch runs;
     * after a successful claim it matches, and a tap navigates through the ticket's channel.
     */
    private void onCouponClick(RefundVoucherRes.TicketInfoBean ticketInfo, View v) {

        if (TextUtils.equals(refund_hint_coupon_btn.getText().toString(), "立即使用")) {
                ChannelNavigator.navigate(self, ticketInfo, ticketInfo.getChannel(), ticketInfo.getApplicationName(), ticketInfo.getLinkAddress());
        } else {
            UserGetVoucherReq req = new UserGetVoucherReq();
            List<String> ticketIds = new ArrayList<>();
            // The service takes the ticket IDs as a JSON array string, here with one entry and
            // coupon source "7".
            ticketIds.add(ticketInfo.getTicketId());
            req.setCouponSource("7");
            req.setTicketIds(AppUtils.toJsonString(ticketIds));
            // The result comes back through the observer to onVoucherReceived.
            getViewModel(VoucherCallbacks.BooleanResultCallback.class).requestPost("v6_1/personalCenter/userGetVoucher",req, BaseResBoolean.class);
        }
    }


    @Override
    public void onLoadData() {
        // Both requests are sent together, and their observers handle the replies independently,
        // in whatever order they arrive.
        getViewModel(StoreResTypes.RefundVoucherType.class).requestPostWithClass("/v6_4/carwash/refundVoucher", new RefundVoucherReq(orderNo, orderType), RefundVoucherRes.class);
        // The store list request passes longitude before latitude, matching the argument order of
        // RefundStoreListReq's constructor as called here.
        getViewModel(StoreResTypes.RefundStoreListType.class).requestPostWithClass("v6_4/carwash/refundStoreList",
                new RefundStoreListReq(orderType, orderNo, PrefsUtil.getString("log"), PrefsUtil.getString("lat"), AppHelper.getCity()),
                RefundStoreListRes.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund;
    }

    /**
     * The presenter does nothing here; the requests in this class go through getViewModel instead.
     */
    @Override
    public BlankPresenter initPresenter() {
        return new BlankPresenter();
    }
}
