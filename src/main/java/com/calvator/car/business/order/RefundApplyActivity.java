/*
 * Drives a refund request screen for an order passed in through the launching intent, shows its
 * service name, validity date, amount and image, and lets the user pick refund reasons from two
 * lists. The flow runs from initViews, which loads the reasons, to the submit click, then through
 * one or more server checks to a final refund post whose success opens a result screen. Each
 * server reply arrives through a view-model observer registered in initViews, so every network
 * step feeds back into one of the handle methods rather than returning a value. State shared
 * across those callbacks lives in fields: the order number and shop code, the chosen reason list,
 * and flags that remember whether the user picked a shop switch or an order delay.
 */
package com.calvator.car.business.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback2.ConfirmDialogListener;
import callback.ItemClickCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.order.dialog.SwitchShopPopup;
import com.calvator.car.business.order.req.OrderDelayReq;
import com.calvator.car.business.order.req.OrderRefundQueryReq;
import com.calvator.car.business.order.req.OrderRefundReq;
import com.calvator.car.business.order.req.RefundInfoReq;
import com.calvator.car.business.order.req.RefundReasonReq;
import com.calvator.car.business.order.res.CWOrderDetailData;
import com.calvator.car.business.order.res.OrderList;
import com.calvator.car.business.order.res.OrderRefundQueryRes;
import com.calvator.car.business.order.res.RefundInfoRes;
import com.calvator.car.business.order.res.RefundReason;
import com.calvator.car.business.order.res.StoreBean;
import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.RefundSuccessfulActivity;
import com.calvator.car.config.Config;
import com.calvator.car.ui.dialog.CommonDialog;
import com.calvator.car.view.recycleview.YRecyclerView;
import com.umeng.analytics.MobclickAgent;

import app.presenter.RefundPresenter;

import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.CooldownTimer;
import app.util.DecimalUtils;
import app.util.FrescoImageLoader;
import app.util.RequestThrottle;

import adapter.RefundReasonAdapter;

import contract.RefundContract;

import refresh.DataRefresher;

import net.sydalor.ResponseTypes;

import viewmodel.ShopViewModelHolder;

import viewmodel.MaintenanceViewModels;

import java.util.ArrayList;
import java.util.List;

public class RefundApplyActivity extends BaseMvpActivity<RefundContract.View, RefundPresenter> implements RefundContract.View, View.OnClickListener, ItemClickCallback {

    /**
     * Intent extra key holding the refund amount as a string; only the branches where isPQ is set
     * read it.
     */
    public static final String RefundAmount = "RefundAmount";

    /**
     * Reasons whose isMyReason is true; list 2 holds the rest. Both are refilled in place by
     * getRefundReason, because the adapters keep references to these same list objects.
     */
    private List<RefundReason> reasonList1 = new ArrayList<RefundReason>();
    private List<RefundReason> reasonList2 = new ArrayList<RefundReason>();
    private RefundReasonAdapter refundApplyAdapter1;
    private RefundReasonAdapter refundApplyAdapter2;
    private YRecyclerView refundRV1, refundRV2;
    private TextView serviceNameTex;
    private TextView shopValidityTex;
    private TextView couponCodeContentTex;
    private SimpleDraweeView doorPhotoUrlImg;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;
    private View submitRefudRel;
    private CooldownTimer mNoFastClickUtils;
    private View refund_apply_view;
    private TextView refund_apply_hintticket;
    private View refund_apply_hintticketview;
    private View lineView;
    private ScrollView scrollView;
    private IxdaTiaOrderDetail mIxdaTiaOrderDetail;
    private OrderList orderList;
    /**
     * Chooses between the car-paint endpoints with Config.OrderType.PQ and the presenter or wash
     * endpoints with Config.OrderType.XC throughout the flow.
     */
    private boolean isPQ = false;
    private boolean isFree = false;
    private boolean isRefundToSwitch = false;
    /**
     * True when the last tapped reason came from list 2; it sets refundType "2" in the store-list
     * query and makes handleRefundInfo skip the delay offer.
     */
    private boolean isMerchantReason = false;
    /**
     * Distinguishes a type "2" shop-change delay from a type "1" plain delay, so handleDelayResult
     * can pick the right toast.
     */
    private boolean isDelaySwitchShop = false;
    private String orderNo;
    private CWOrderDetailData data;
    private String shopCode;
    /**
     * Empty or null means the order has no coupon validity date, which makes the submit click skip
     * the store-list query and go straight to the refund check.
     */
    private String mEffTime;
    /**
     * Shop picked in the switch popup, kept until toActRefundActivity opens that shop's detail
     * page.
     */
    private String refundToSwitchShopCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_apply;
    }

    @Override
    public RefundPresenter initPresenter() {
        return new RefundPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isPQ = false;
        setTitle("退款");
        // The extras are checked in a fixed order: when more than one is present, "bundle1" wins
        // over "bundle4", which wins over "bundle". With none of them the screen closes at once,
        // before any view is looked up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bundle1"))
                data = (CWOrderDetailData) bundle.getSerializable("bundle1");
            if (bundle.containsKey("bundle4"))
                mIxdaTiaOrderDetail = (IxdaTiaOrderDetail) bundle.getSerializable("bundle4");
            if (bundle.containsKey("bundle"))
                orderList = (OrderList) bundle.getSerializable("bundle");
        }
        if (data == null && mIxdaTiaOrderDetail == null && orderList == null) {
            onBackPressed();
            return;
        }

        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        refund_apply_view = findViewById(R.id.refund_apply_view);
        scrollView = findViewById(R.id.scrollView);
        submitRefudRel = findViewById(R.id.submitRefudTex);
        submitRefudRel.setOnClickListener(this);
        lineView = findViewById(R.id.lineView);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        refundRV1 = findViewById(R.id.refund_apply_recycler1);
        refundRV2 = findViewById(R.id.refund_apply_recycler2);
        refund_apply_hintticket = findViewById(R.id.refund_apply_hintticket);
        refund_apply_hintticketview = findViewById(R.id.refund_apply_hintticketview2);
        refundRV1.setCanScroll(false);
        refundRV2.setCanScroll(false);
        refundApplyAdapter1 = new RefundReasonAdapter(self, reasonList1, refundRV1);
        refundApplyAdapter2 = new RefundReasonAdapter(self, reasonList2, refundRV2);
        refundApplyAdapter1.setItemClickCallback(this);
        refundApplyAdapter2.setItemClickCallback(this);
        refundRV1.bindAdapter(refundApplyAdapter1);
        refundRV2.bindAdapter(refundApplyAdapter2);

        serviceNameTex = findViewById(R.id.refund_apply_service);
        shopValidityTex = findViewById(R.id.refund_apply_time);
        couponCodeContentTex = findViewById(R.id.refund_apply_money);
        doorPhotoUrlImg = findViewById(R.id.refund_apply_img);
        mEffTime = "";

        refund_apply_hintticket.setVisibility(View.GONE);
        refund_apply_hintticketview.setVisibility(View.GONE);

        // Fills the header from whichever source was found; each branch sets shopCode and orderNo,
        // which every later request depends on.
        if (data != null) {
            shopCode = data.getStoreInfoResponseBean().getShopCode();
            orderNo = data.getOrderInfoResponseBean().getOrderNo();
            FrescoImageLoader.showResource(doorPhotoUrlImg, R.mipmap.ico_pic_xc);
            serviceNameTex.setText(AppUtils.defaultString(data.getGoodsInfoResponseBean().getServiceName()));
            if (TextUtils.isEmpty(data.getGoodsInfoResponseBean().getEffTime())) {
                shopValidityTex.setVisibility(View.GONE);
            } else {
                mEffTime = data.getGoodsInfoResponseBean().getEffTime();
                shopValidityTex.setText(String.format("券码有效期至：%s", data.getGoodsInfoResponseBean().getEffTime()));
            }
            // This branch shows the order's own refundable coupon amount, while both isPQ branches
            // below show the amount the caller passed in the RefundAmount extra.
            couponCodeContentTex.setText(AppUtils.trimTrailingZeros( "" + data.getOrderInfoResponseBean().getCouponAmountByRefund()));
            if (data.getOrderInfoResponseBean().getTicketBagPrice() != null) {
                refund_apply_hintticket.setVisibility(View.VISIBLE);
                refund_apply_hintticketview.setVisibility(View.VISIBLE);
            }
        } else if (mIxdaTiaOrderDetail != null) {
            isPQ = true;
            shopCode = mIxdaTiaOrderDetail.getStoreInfoResponseBean().getShopCode();
            orderNo = mIxdaTiaOrderDetail.getOrderInfoResponseBean().getOrderNo();
            serviceNameTex.setText(mIxdaTiaOrderDetail.getGoodsInfoResponseBean().getServiceName());
            shopValidityTex.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mIxdaTiaOrderDetail.getGoodsInfoResponseBean().getEffTime())) {
                shopValidityTex.setVisibility(View.VISIBLE);
                mEffTime = mIxdaTiaOrderDetail.getGoodsInfoResponseBean().getEffTime();
                shopValidityTex.setText(String.format("券码有效期至：%s", mIxdaTiaOrderDetail.getGoodsInfoResponseBean().getEffTime()));
            }
            // This branch is reached only when "bundle4" was read from a non-null bundle, so the
            // "0" fallback is never used here.
            String refundAmount = bundle != null ? bundle.getString(RefundAmount) : "0";
            couponCodeContentTex.setText(AppUtils.trimTrailingZeros( "" + refundAmount));
            FrescoImageLoader.showResource(doorPhotoUrlImg, R.mipmap.ico_pic_pq);
        } else if (orderList != null) {
            shopCode = orderList.getShopCode();
            couponCodeContentTex.setText(AppUtils.trimTrailingZeros( "" + orderList.getCouponAmount()));
            orderNo = orderList.getOrderNo();
            // order type "6" is handled as a spray-paint order
            if (TextUtils.equals(orderList.getOrderType(), "6")) {
                isPQ = true;
                serviceNameTex.setText(orderList.getServiceName());
                shopValidityTex.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(orderList.getEffTime())) {
                    shopValidityTex.setVisibility(View.VISIBLE);
                    shopValidityTex.setText(String.format("券码有效期至：%s", orderList.getEffTime()));
                }
                String refundAmount = bundle != null ? bundle.getString(RefundAmount) : "0";
                couponCodeContentTex.setText(AppUtils.trimTrailingZeros(refundAmount));
                FrescoImageLoader.showResource(doorPhotoUrlImg, R.mipmap.ico_pic_pq);

            } else {
                if (orderList.getTicketBagPrice() != null) {
                    refund_apply_hintticket.setVisibility(View.VISIBLE);
                    refund_apply_hintticketview.setVisibility(View.VISIBLE);
                }
                serviceNameTex.setText(AppUtils.defaultString(orderList.getOrderName()));
                shopValidityTex.setVisibility(View.GONE);
                FrescoImageLoader.showResource(doorPhotoUrlImg, R.mipmap.ico_pic_xc);
                if (!TextUtils.isEmpty(orderList.getEffTime())) {
                    shopValidityTex.setVisibility(View.VISIBLE);
                    shopValidityTex.setText(String.format("券码有效期至：%s", orderList.getEffTime()));
                }
            }
            // May store null; later checks use TextUtils.isEmpty, which treats null like an empty
            // string.
            mEffTime = orderList.getEffTime();
        }
        // a zero refund amount marks the order as free
        isFree = DecimalUtils.subtractDecimal(couponCodeContentTex.getText().toString(), "0") == 0;

        // Each observer below routes one server reply to a handler; they must be registered before
        // any request is sent, or an early reply would be missed.
        getViewModel(MaintenanceViewModels.RefundViewModel.class).getResult().observe(this, aBoolean -> handleRefundResult(aBoolean));

        getViewModel(ShopViewModelHolder.RefundQueryViewModel.class).getResult().observe(this, orderRefundQueryRes ->
                handleRefundQueryResult(orderRefundQueryRes));

        getViewModel(ShopViewModelHolder.RefundStoreListViewModel.class).getResult().observe(this, refundInfoRes -> handleRefundInfo(refundInfoRes));

        getViewModel(ShopViewModelHolder.OrderDelayViewModel.class).getResult().observe(this, aBoolean -> handleDelayResult(aBoolean));

        getViewModel(ResponseTypes.RefundReasonListResponse.class).getResult().observe(this, refundResons -> getRefundReason(refundResons));

        // Reasons for isPQ orders load through onLoadData with reason type "8", while the others
        // ask the presenter with "1"; both replies end in getRefundReason.
        if (isPQ) {
            checkNet();
        } else {
            presenter.requestRefundReason("1");
        }
    }


    @Override
    public void getRefundReason(List<RefundReason> refundResons) {
        reasonList1.clear();
        reasonList2.clear();
        if (refundResons != null && refundResons.size() > 0) {
            for (int i = 0; i < refundResons.size(); i++) {
                if (refundResons.get(i).isMyReason()) {
                    reasonList1.add(refundResons.get(i));
                } else {
                    reasonList2.add(refundResons.get(i));
                }
            }
        }
        refundRV1.setVisibility(View.GONE);
        findViewById(R.id.refund_apply_hint1).setVisibility(View.GONE);
        if (reasonList1.size() > 0) {
            refundRV1.setVisibility(View.VISIBLE);
            findViewById(R.id.refund_apply_hint1).setVisibility(View.VISIBLE);
        }
        refundRV2.setVisibility(View.GONE);
        findViewById(R.id.refund_apply_hint2).setVisibility(View.GONE);
        if (reasonList2.size() > 0) {
            refundRV2.setVisibility(View.VISIBLE);
            findViewById(R.id.refund_apply_hint2).setVisibility(View.VISIBLE);
        }
        refund_apply_view.setVisibility(View.GONE);
        if (reasonList1.size() > 0 && reasonList2.size() > 0) {
            refund_apply_view.setVisibility(View.VISIBLE);
        }
        refundApplyAdapter1.notifyDataSetChanged();
        refundApplyAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (view.getId() == refundRV1.getId()) {
            isMerchantReason = false;
            presenter.markSelected(reasonList1, pos);
            presenter.markSelected(reasonList2, -1);
        } else if (view.getId() == refundRV2.getId()) {
            isMerchantReason = true;
            presenter.markSelected(reasonList1, -1);
            presenter.markSelected(reasonList2, pos);
        }
        refundApplyAdapter1.notifyDataSetChanged();
        refundApplyAdapter2.notifyDataSetChanged();
    }

    /**
     * Returns the code of the last selected reason, scanning list 1 then list 2, or "" when
     * nothing is selected; the submit click uses the empty result to block submission.
     */
    private String getRefundCode1() {
        List<RefundReason> yuanyin = new ArrayList<>();
        if (reasonList1.size() > 0)
            yuanyin.addAll(reasonList1);
        if (reasonList2.size() > 0)
            yuanyin.addAll(reasonList2);
        String refundCode = "";
        if (!yuanyin.isEmpty()) {
            for (int i = 0; i < yuanyin.size(); i++) {
                if (yuanyin.get(i).isSelect()) {
                    refundCode = yuanyin.get(i).getRefundCode();
                }
            }
        }
        return refundCode;
    }

    /**
     * Collects every selected code into a JSON array string for the refund request, or "" when
     * nothing is selected.
     */
    private String getRefundCode2() {
        List<RefundReason> yuanyin = new ArrayList<>();
        if (reasonList1.size() > 0)
            yuanyin.addAll(reasonList1);
        if (reasonList2.size() > 0)
            yuanyin.addAll(reasonList2);
        List<String> currPats = new ArrayList<>();
        for (RefundReason refundReason : yuanyin) {
            if (refundReason.isSelect())
                currPats.add(refundReason.getRefundCode());
        }
        if (currPats.size() > 0)
            return AppUtils.toJsonString(currPats);
        return "";
    }

    @Override
    public void onLoadData() {
        final String url = "v6_4/app/carPaintOrder/refundReason";
        getViewModel(ResponseTypes.RefundReasonListResponse.class).requestWithHeader(url, new RefundReasonReq("8"), RefundReason[].class);
    }

    private void handleRefundResult(Boolean result) {
        if (result != null && result) {
            toActRefundActivity();
        }
    }

    /**
     * A null reply does nothing. Otherwise the refund goes out as type "1", either directly or
     * only after the user confirms the cancel-refund dialog when the server asks for it.
     */
    private void handleRefundQueryResult(OrderRefundQueryRes res) {
        if (res != null) {
            if (res.isShowDialog()) {
                CommonDialog.showCancelRefundDialog(self, () -> onConfirmRefund());
            } else {
                onRefund("1");
            }
        }
    }

    /**
     * A null reply falls back to the plain refund check. A merchant-side reason, or a reply with
     * no delay day count, leads to the shop-switch offer; otherwise the user is offered an order
     * delay first.
     */
    private void handleRefundInfo(RefundInfoRes res) {
        if (res != null) {
            if (isMerchantReason || TextUtils.isEmpty(res.getDelayDayCount())) {
                switchShop(res.getList());
            } else {
                showDelayDialog(res.getDelayDayCount(), res.getEffTime());
            }
        } else {
            commonRefund();
        }
    }

    /**
     * On success the order data is refreshed and the orders screen opens with "2"; a false or null
     * result leaves the user on this screen.
     */
    private void handleDelayResult(Boolean result) {
        if (result != null && result) {
            if (!isDelaySwitchShop) {
                AppUtils.showToastApp("延期成功");
            } else {
                AppUtils.showToastApp("更改成功");
            }
            DataRefresher.refresh();
            ActivityNavigator.startOrders(self, "2");
        }
    }

    private void onConfirmRefund() {
        onRefund("1");
    }

    private void showDelayDialog(String delayDay, String effTime) {
        // Declining the delay continues with the plain refund check; accepting posts a type "1"
        // delay for the offered number of days instead of refunding.
        CommonDialog.showOrderDelayDialog(this, String.format(getString(R.string.dialog_order_delay_content), delayDay), effTime, new ConfirmDialogListener() {
            @Override
            public void onConCancelClicked(int flag) {
                commonRefund();
            }

            @Override
            public void onConfirmClicked(int flag) {
                OrderDelayReq req = new OrderDelayReq();
                req.setOrderNo(orderNo);
                req.setType("1");
                isDelaySwitchShop = false;
                req.setDelayDay(delayDay);
                getViewModel(ShopViewModelHolder.OrderDelayViewModel.class).requestPost("/v6_6/app/carWashOrder/orderDelay", req);
            }
        });
    }

    /**
     * With no candidate stores this goes straight to the refund check. Otherwise the popup offers
     * two ways to move to another shop: refund then switch, or keep the order and change its shop
     * through a delay.
     */
    private void switchShop(List<StoreBean> stores) {
        if (stores == null || stores.isEmpty()) {
            commonRefund();
        } else {
            SwitchShopPopup dialog = new SwitchShopPopup(this, new SwitchShopPopup.SwitchShopListener() {
                @Override
                public void onRefund(int position) {
                    StoreBean store = stores.get(position);
                    String content = String.format("确认更换至%s", store.getShopName());
                    CommonDialog.showSwitchShopDialog(self, content, () -> switchAndRefund(store));
                }

                private void switchAndRefund(StoreBean store) {
                    refundToSwitchShopCode = store.getShopCode();
                    // Must be set before the refund is sent, because toActRefundActivity reads it
                    // to choose between the shop page and the success page.
                    isRefundToSwitch = true;
                    RefundApplyActivity.this.onRefund("2");
                }

                @Override
                public void onConfirm() {
                    commonRefund();
                }

                @Override
                public void onSwitch(int position) {
                    StoreBean store = stores.get(position);
                    String content = String.format("确认更换至%s", store.getShopName());
                    CommonDialog.showSwitchShopDialog(self, content,
                            () -> {
                                delayToSwitchShop(store);
                            });
                }

                // isDelaySwitchShop is set before the post so handleDelayResult shows the
                // shop-change toast rather than the delay toast.
                private void delayToSwitchShop(StoreBean store) {
                    OrderDelayReq req = new OrderDelayReq();
                    req.setOrderNo(orderNo);
                    req.setType("2");
                    isDelaySwitchShop = true;
                    req.setBeforeShopCode(shopCode);
                    req.setShopCode(store.getShopCode());
                    getViewModel(ShopViewModelHolder.OrderDelayViewModel.class).requestPost("/v6_6/app/carWashOrder/orderDelay", req);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setData(stores).showDialog();
        }
    }

    private void commonRefund() {
        onClickRefund();
    }

    /**
     * The cooldown timer is created on first use and the request is dropped while isInCooldown
     * reports true, which guards against repeated taps. The refundQuery reply arrives in
     * handleRefundQueryResult, which decides whether a confirm dialog comes before the refund.
     */
    private void onClickRefund() {
        if (mNoFastClickUtils == null) {
            mNoFastClickUtils = new CooldownTimer();
        }
        if (mNoFastClickUtils.isInCooldown()) {
            return;
        }

        getViewModel(ShopViewModelHolder.RefundQueryViewModel.class).requestPostWithClass("/v6_4/order/refundQuery",
                new OrderRefundQueryReq(orderNo, isPQ ? Config.OrderType.PQ.getValues() : Config.OrderType.XC.getValues()), OrderRefundQueryRes.class);
    }

    /**
     * The reason codes are sent as the JSON array from getRefundCode2, and
     * RequestThrottle.tryAcquire drops the call when it returns false. isPQ orders post to the
     * car-paint endpoint, whose result reaches handleRefundResult, while the others go through the
     * presenter.
     */
    private void onRefund(String refundType) {
        String data2 = getRefundCode2();
        if (RequestThrottle.tryAcquire()) {
            if (isPQ) {
                OrderRefundReq refundReq = new OrderRefundReq();
                refundReq.setOrderNo(orderNo);
                refundReq.setRefundReason(data2);
                refundReq.setType(refundType);
                getViewModel(MaintenanceViewModels.RefundViewModel.class).requestPost("v6_4/app/carPaintOrder/orderRefund", refundReq);
            } else {
                presenter.submitRefund(data2, orderNo, refundType);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        int currId = v.getId();
        if (currId == R.id.loadBut) {
            if (isPQ) {
                checkNet();
            } else {
                presenter.requestRefundReason("1");
            }
        } else if (currId == R.id.submitRefudTex) {
            MobclickAgent.onEvent(self, "order_refund_submit");
            String data1 = getRefundCode1();
            if (TextUtils.isEmpty(data1)) {
                AppUtils.showToast(self, "请选择退款原因");
                return;
            }
            MobclickAgent.onEvent(self, "order_refund_sure");
            if (TextUtils.isEmpty(mEffTime)) {
                onClickRefund();
                return;
            }
            if (isPQ) {
                commonRefund();
            } else {
                RefundInfoReq refundInfoReq = new RefundInfoReq();
                if (isMerchantReason) {
                    refundInfoReq.setRefundType("2");
                } else {
                    refundInfoReq.setRefundType("1");
                }
                refundInfoReq.setOrderNo(orderNo);
                refundInfoReq.setRefundCode(data1);
                getViewModel(ShopViewModelHolder.RefundStoreListViewModel.class).requestPostWithClass("/v6_6/app/carWashOrder/queryRefundStoreList", refundInfoReq, RefundInfoRes.class);
            }
        }
    }

    @Override
    public void toActRefundActivity() {
        AppUtils.showToast(self, "退款成功");
        DataRefresher.refresh();
        DataRefresher.refresh();
        DataRefresher.refresh();
        if (isRefundToSwitch) {
            isRefundToSwitch = false;
            MobclickAgent.onEvent(self, "refund_switch_shop");
            Bundle bundle = new Bundle();
            bundle.putString("shopCode", refundToSwitchShopCode);
            startActivity(CarWashDetailsActivity.class, bundle);
        } else {
            RefundSuccessfulActivity.startAct(this, orderNo, isPQ ? Config.OrderType.PQ.getValues() : Config.OrderType.XC.getValues(), isFree);
        }
        finish();
    }

    @Override
    public void manageErroLin(String typeId) {
        if (typeId.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            submitRefudRel.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);

        } else {
            erroLin.setVisibility(View.GONE);
            submitRefudRel.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
