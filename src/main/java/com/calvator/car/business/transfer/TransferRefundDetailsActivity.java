/*
 * Shows the refund details of one order, identified by the "orderNo" intent extra, and lets the
 * user phone customer service. initViews binds the views, hides the content area and calls
 * checkNet. observe subscribes to six streams of RefundDetailViewModel, and each stream feeds one
 * setter: the step list, the audit tip text, the tip visibility, the refund fields, the status
 * text or the error panel. onLoadData is the base-class hook overridden here to ask the view model
 * to refetch by order number. A call goes through a confirm dialog tagged 103, then a CALL_PHONE
 * permission check whose request code 3 comes back in onRequestPermissionsResult.
 */
package com.calvator.car.business.transfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;
import app.dialog.CustomerServiceCaller;
import app.transfer.RefundDetailViewModel;
import app.util.AppUtils;
import app.util.ConfirmDialog;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.order.adapter.MyAidRundAdapter;
import com.calvator.car.business.order.res.AidRund;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferRefundDetailsActivity extends BaseMVVMActivity implements View.OnClickListener, ConfirmDialogListener {

    private View contentLin;//内容页
    private LinearLayout erroLin;//错误相关容器
    private ImageView erroImage;//失败/无数据图片
    private TextView erroTex;// 失败/无数据描述
    private TextView loadBut;//重新加载

    private ListView listView;
    private MyAidRundAdapter adapter;
    private TextView stateTex,auditInstructionsTex, refundAmountTex, refundExplainTex, refundChannelTex;

    /**
     * Backing list shared with the adapter; addAidRund changes it in place rather than replacing
     * it, so the adapter keeps seeing the current rows.
     */
    private List<AidRund> data = new ArrayList<>();

    private LinearLayout layout1, layout2, layout3;
    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_refund;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("退款详情");
        // Without an order number nothing can be loaded, so the screen closes at once and returns
        // before any view is bound.
        orderNo = getIntent().getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderNo)) {
            onBackPressed();
            return;
        }

        // The title bar's right button records an analytics event and opens the shared
        // service-call dialog, a separate path from callServiceTex.
        mTitleUtil.setRightClickListener(v -> onTelClicked(v));

        contentLin = findViewById(R.id.contentLin);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);

        listView = findViewById(R.id.listView);
        adapter = new MyAidRundAdapter(data, this);
        listView.setAdapter(adapter);

        stateTex = findViewById(R.id.stateTex);
        auditInstructionsTex = findViewById(R.id.auditInstructionsTex);

        layout1 = findViewById(R.id.transfer_refund_layout1);
        layout2 = findViewById(R.id.transfer_refund_layout2);
        layout3 = findViewById(R.id.transfer_refund_layout3);
        refundAmountTex = findViewById(R.id.refundAmountTex);
        refundExplainTex = findViewById(R.id.refundExplainTex);
        refundChannelTex = findViewById(R.id.refundChannelTex);

        findViewById(R.id.callServiceTex).setOnClickListener(this);

        // The content stays hidden until a state code arrives; manageErroLin then shows either the
        // content or the error panel.
        contentLin.setVisibility(View.GONE);

        checkNet();

    }

    @Override
    public void observe() {
        getViewModel(RefundDetailViewModel.class).getResult().observe(this, data -> addAidRund(data));
        // Both the tip text and the tip visibility streams drive auditInstructionsTex, so
        // whichever value is delivered last decides whether it is shown.
        getViewModel(RefundDetailViewModel.class).getTip().observe(this, tip -> setAuditStr(tip));
        getViewModel(RefundDetailViewModel.class).getTipVisible().observe(this, visible -> isShowAudit(visible));
        getViewModel(RefundDetailViewModel.class).getRefundInfo().observe(this, refund -> applyRefundMap(refund));
        getViewModel(RefundDetailViewModel.class).getStatusText().observe(this, status -> setState(status));
        getViewModel(RefundDetailViewModel.class).getStateCode().observe(this, code -> manageErroLin(code));
    }

    /**
     * Values are read by fixed keys and cast to String, then passed in order as amount (key1),
     * explanation (key2) and channel (key3).
     */
    private void applyRefundMap(Map refund) {
        setRefundStr((String)refund.get("key1"),(String)refund.get("key2"),(String)refund.get("key3"));
    }


    /**
     * 加载列表
     */
    public void addAidRund(List<AidRund> data) {

        // Clearing first means a null list leaves the adapter empty instead of showing stale rows.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
            int length = data.size();
            // Only the second and third entries colour the adapter: isArrive "1" selects cf7f7f7
            // and anything else cff5400. With a two-item list only setBg1 runs, and the second
            // background keeps its previous value.
            if (length > 1) {
                if (TextUtils.equals("1", data.get(1).getIsArrive())) {
                    adapter.setBg1(R.color.cf7f7f7);
                } else {
                    adapter.setBg1(R.color.cff5400);
                }
            }
            if (length > 2) {
                if (TextUtils.equals("1", data.get(2).getIsArrive())) {
                    adapter.setBg2(R.color.cf7f7f7);
                } else {
                    adapter.setBg2(R.color.cff5400);
                }
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * 非成功时，更改erroLin可显示状态
     *
     */
    public void manageErroLin(String statusCode) {
        // Only code "1" counts as a network failure; every other code, success included, hides the
        // error panel and shows the content.
        if (statusCode.equals("1")) {//1网络异常
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
            contentLin.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
            contentLin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拨打客服电话
     */
    private void onTelClicked(View v) {
        MobclickAgent.onEvent(self, "transfer_order_refund_tel");
        CustomerServiceCaller.showServiceCallDialog(self);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.callServiceTex) {
            // Result code 103 tags this dialog so onConfirmClicked can recognise its confirmation.
            ConfirmDialog mDialog = new ConfirmDialog(103, "拨打客服电话？", "400-555-0100", "拨打");
            mDialog.setListener(this);
            mDialog.show(self);
        }
    }

    @Override
    public void onConCancelClicked(int dialogResultCode) {

    }

    @Override
    public void onConfirmClicked(int dialogResultCode) {
        // Only the dialog tagged 103 places a call; other codes, and cancellation, do nothing.
        if (dialogResultCode == 103) {
            callPhone("400-555-0100");
        }
    }

    /**
     * 重新发起网络
     */
    @Override
    public void onLoadData() {
        getViewModel(RefundDetailViewModel.class).reloadRefundDetails(orderNo);
    }

    /**
     * 设置审核描述
     */
    public void setAuditStr(String tip) {
        // Hidden first, so a null or empty tip leaves the text hidden; a later isShowAudit value
        // can still change this.
        auditInstructionsTex.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tip)) {
            auditInstructionsTex.setVisibility(View.VISIBLE);
            auditInstructionsTex.setText(tip);
        }
    }

    /**
     * 根据是否显示审核描述更改UI正确显示
     */
    public void isShowAudit(boolean isShow) {
        if (isShow) {
            auditInstructionsTex.setVisibility(View.VISIBLE);
        } else {
            auditInstructionsTex.setVisibility(View.GONE);
        }
    }


    /**
     * 设置退款信息
     *
     * @param refundAmount
     *            退款金额
     * @param refundExplain
     *            退款说明
     * @param refundChannel
     *            退款渠道
     */
    public void setRefundStr(String refundAmount, String refundExplain, String refundChannel) {
        // The amount is trimmed of trailing zeros and formatted before display. All three texts
        // are set even when empty, but the three rows appear only when every value is non-empty;
        // for example, amount "12.50" with an empty channel hides all rows.
        refundAmountTex.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(refundAmount)));
        refundExplainTex.setText(refundExplain);
        refundChannelTex.setText(refundChannel);

        boolean allSet = true;
        if (TextUtils.isEmpty(refundAmount) || TextUtils.isEmpty(refundExplain) || TextUtils.isEmpty(refundChannel)) {
            allSet = false;
        }
        layout1.setVisibility(allSet ? View.VISIBLE : View.GONE);
        layout2.setVisibility(allSet ? View.VISIBLE : View.GONE);
        layout3.setVisibility(allSet ? View.VISIBLE : View.GONE);
    }



    /**
     * 设置订单状态
     */
    public void setState(String status) {
        stateTex.setText(status);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 matches the request code sent from callPhone. When the first result is granted, the
        // call is placed with the same number; otherwise a toast tells the user where to grant the
        // permission.
        if (3 == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {// 授权成功 ，打电话
                callPhone("400-555-0100");
            } else {// 授权失败
                AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
            }
        }
    }

    /**
     * 打电话
     */
    public void callPhone(String mPhone) {
        // Without CALL_PHONE the permission request is started and the method returns, so the call
        // happens only later from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(self,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 需要动态申请权限
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE},
                    3);
            AppUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
            return;
        }

        // ACTION_CALL dials directly instead of opening the dialer, which is why the permission
        // check above is required.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone)));
    }
}
