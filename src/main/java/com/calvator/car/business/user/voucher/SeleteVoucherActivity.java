/*
 * Lets the user pick a voucher for a purchase of a given price and hands it back to the launching
 * screen. initViews reads the price, shop, city and VIP flag from the intent and asks the
 * presenter for the list, which answers through addData or manageErroLin. Tapping a usable item
 * returns it through backResult with result code 112. An item's activation action posts a
 * check-task request, and handleCheckTaskResult, observed through a view model, either navigates
 * to the coupon's jump target or marks the row activated. When the static isRefresh flag is true,
 * onRestart reloads the list.
 */
package com.calvator.car.business.user.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.payment.ChannelNavigator;

import app.callback2.PositionClickListener;
import app.callback2.ItemClickListener;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.user.voucher.adapter.SeleteVoucherAdapter;
import com.calvator.car.business.user.voucher.javabean.req.CheckTaskReq;
import com.calvator.car.business.user.voucher.javabean.res.CheckTaskRes;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;

import contract.SeleteVoucherContract;

import app.presenter.SeleteVoucherPresenter;

import java.util.ArrayList;
import java.util.List;

import app.util.UrlConfig;
import app.util.AppUtils;
import app.util.AppHelper;

import app.voucher.callback.VoucherCallbacks;

/**
 * 选代金卷
 */
public class SeleteVoucherActivity extends BaseMvpActivity<SeleteVoucherContract.SeleteVoucherView,
        SeleteVoucherPresenter> implements SeleteVoucherContract.SeleteVoucherView,
        View.OnClickListener, PositionClickListener, ItemClickListener<Boolean> {


    private ListView vaLV;
    private SeleteVoucherAdapter adapter;
    private List<GetCashCouponInfoResData> vocherDatas = new ArrayList<>();
    /**
     * Static and public, so it outlives this instance and can be set from another screen;
     * initViews resets it to false for each new screen.
     */
    public static boolean isRefresh = false;
    /**
     * Purchase amount from the "intent1" extra (0 if absent); it is sent with every list request
     * and to matchSelectedVoucher.
     */
    private double seletePrice;
    private TextView nonuseTex;
    private EditText voucher_head_edit;
    private TextView voucher_head_btn;
    private String typeCode;
    private String shopCode;
    private String cityName;
    /**
     * Voucher preselected by the caller through the "bundle" extra. It is replaced when the user
     * taps a usable voucher.
     */
    private GetCashCouponInfoResData seleteVocherData;
    private LinearLayout erroLin;
    private TextView erroTex;
    private ImageView erroImage;
    private TextView loadBut;
    private boolean isVIP = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selete_voucher;
    }

    @Override
    public SeleteVoucherPresenter initPresenter() {
        return new SeleteVoucherPresenter();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        isRefresh = false;
        setTitle("代金券");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        seletePrice = getIntent().getDoubleExtra("intent1", 0);
        typeCode = getString(UrlConfig.TOKEN_CODE_T);

        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching intent must carry extras. The "bundle" entry itself may be
        // missing, which leaves no preselected voucher.
        seleteVocherData = (GetCashCouponInfoResData) bundle.getSerializable("bundle");

        shopCode = getString("ARG_1");
        cityName = getString("ARG_2");
        isVIP = getBoolean("ARG_3", false);
        // A null or empty city from the intent falls back to AppHelper.getCity().
        if (TextUtils.isEmpty(cityName)) {
            cityName = AppHelper.getCity();
        }

        vaLV = findViewById(R.id.vaLV);
        adapter = new SeleteVoucherAdapter(vocherDatas, self);
        adapter.setViewClickListener(this);
        adapter.setIgetOneIntOneT(this);
        voucher_head_edit = findViewById(R.id.voucher_head_edit);

        voucher_head_btn = findViewById(R.id.voucher_head_btn);
        voucher_head_btn.setOnClickListener(this);

        vaLV.setAdapter(adapter);
        nonuseTex = findViewById(R.id.nonuseTex);
        nonuseTex.setOnClickListener(this);

        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);

        // The observer is registered before any check request can be sent, so every result
        // triggered from getOneInt reaches handleCheckTaskResult while this activity is alive.
        getViewModel(VoucherCallbacks.CheckTaskCallback.class).getResult().observe(this, this::handleCheckTaskResult);

        presenter.requestVoucherList(shopCode, cityName, seletePrice, typeCode, isVIP);
    }

    @Override
    public void refreshData() {
        if (presenter != null) {
            presenter.requestVoucherList(shopCode, cityName, seletePrice, typeCode, isVIP);
        }
    }

    private void handleCheckTaskResult(CheckTaskRes res) {
        // A null result is ignored and leaves the pending row and coupon set.
        if (res == null) return;

        // Not activated: open the coupon's jump target with its user coupon id, keeping the
        // pending row. Activated: mark that row locally instead of reloading.
        if (!res.isActivation()) {
            if (mCheckGetCashCouponInfoResData != null) {
                ChannelNavigator.navigateWithExtra(self, mCheckGetCashCouponInfoResData.getJumpCode(), mCheckGetCashCouponInfoResData.getUserCouponId());
            }
        } else {
            // 已激活，更新为1
            updateVoucher();
        }

    }

    private void updateVoucher() {
        // The range check covers a list that addData has refilled since the check began, and
        // mCheckPosition of -1, which means no check is pending. In those cases the list is only
        // redrawn.
        if (vocherDatas != null && mCheckPosition >= 0 && mCheckPosition < vocherDatas.size()) {
            vocherDatas.get(mCheckPosition).setActivateState("1");
        }
        adapter.setData(vocherDatas);
        adapter.notifyDataSetChanged();

        // Clearing the pending state stops a later call, such as the one from onRestart, from
        // touching a stale row.
        mCheckPosition = -1;
        mCheckGetCashCouponInfoResData = null;
    }

    @Override
    public void manageErroLin(String type) {
        // "1" shows the network-error panel with a retry button, and "2" shows the empty-state
        // images and hides the no-voucher option. Any other value hides only the error panel. type
        // must be non-null.
        if (type.equals("1")) { //网络异常
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        }

        if (type.equals("2")) { //假背景.....
            nonuseTex.setVisibility(View.GONE);
            erroLin.setVisibility(View.GONE);
            findViewById(R.id.voucher_notvoucher_img).setVisibility(View.VISIBLE);
            findViewById(R.id.voucher_notvoucher_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.voucher_notvoucher_bg).setVisibility(View.VISIBLE);
        } else if (!type.equals("1")) {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void addData(List<GetCashCouponInfoResData> vocherDatas) {
        findViewById(R.id.voucher_notvoucher_img).setVisibility(View.GONE);
        findViewById(R.id.voucher_notvoucher_hint).setVisibility(View.GONE);
        findViewById(R.id.voucher_notvoucher_bg).setVisibility(View.GONE);
        // The list object handed to the adapter in initViews is cleared and refilled rather than
        // replaced, so the adapter keeps pointing at the current data.
        this.vocherDatas.clear();
        this.vocherDatas.addAll(vocherDatas);
        // The no-voucher option appears only when at least one voucher came back.
        if (this.vocherDatas.size() > 0)
            nonuseTex.setVisibility(View.VISIBLE);
        else
            nonuseTex.setVisibility(View.GONE);
        presenter.matchSelectedVoucher(vocherDatas, seleteVocherData, seletePrice);
        adapter.notifyDataSetChanged();
    }

    private boolean isActivation = false;

    public void backResult(GetCashCouponInfoResData data) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        if(data != null) {
            bundle.putSerializable("bundle", data);
        }
        // The VIP flag is returned in every case; "bundle" is omitted when data is null, which
        // tells the caller that no voucher was chosen.
        bundle.putBoolean("ARG_1", isVIP);

        intent.putExtras(bundle);
        setResult(112, intent);

        // Cleared before onBackPressed so that its isActivation branch cannot call backResult
        // again and recurse.
        isActivation = false;

        onBackPressed();
    }

    /**
     * 切换使用规则的展开状态
     */
    @Override
    public void click(int position) {
        // Each tap flips the row's rule-expanded flag, so tapping twice restores the original
        // state.
        if (vocherDatas.get(position).isClickRule()) {
            vocherDatas.get(position).setClickRule(false);
        } else {
            vocherDatas.get(position).setClickRule(true);
        }
        adapter.notifyDataSetChanged();
    }

    private GetCashCouponInfoResData mCheckGetCashCouponInfoResData;
    private int mCheckPosition = -1;
    @Override
    public void getOneInt(int position, Boolean extend) {
        // true means the activation action: send a check for that row. false means selection,
        // which only goes through when useState is "1"; other states are ignored.
        if (extend) {
            if (vocherDatas.get(position) == null) return;
            // Row index and item are remembered so that the asynchronous check result acts on this
            // same row.
            mCheckPosition = position;
            mCheckGetCashCouponInfoResData = vocherDatas.get(position);
            getViewModel(VoucherCallbacks.CheckTaskCallback.class).requestPostWithClass("/v6_4/personalCenter/checkTask", new CheckTaskReq(vocherDatas.get(position).getUserCouponId()), CheckTaskRes.class);
        } else {
            if (TextUtils.equals(vocherDatas.get(position).getUseState(), "1")) {
                seleteVocherData = vocherDatas.get(position);
                backResult(seleteVocherData);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.nonuseTex) {
            backResult(null);
        } else if (id == R.id.voucher_head_btn) {
            String code = voucher_head_edit.getText().toString();
            // An empty redeem code shows a toast and sends nothing.
            if (TextUtils.isEmpty(code)) {
                AppUtils.showToast(CNApplication.getInstance(), "请输入兑换码");
            } else {
                presenter.exchangeVoucher(code);
            }
        } else if (id == R.id.loadBut) {
            presenter.requestVoucherList(shopCode, cityName, seletePrice, typeCode, isVIP);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving while isActivation is set returns the current selection as a normal result.
        if (isActivation && seleteVocherData != null) {
            backResult(seleteVocherData);
        }
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // When the flag is set, pending check state is cleared, the list is reloaded, and the flag
        // is reset so the next restart does not reload again.
        if (isRefresh) {
            updateVoucher();
            presenter.requestVoucherList(shopCode, cityName, seletePrice, typeCode, isVIP);
            isRefresh = false;
        }
    }
}
