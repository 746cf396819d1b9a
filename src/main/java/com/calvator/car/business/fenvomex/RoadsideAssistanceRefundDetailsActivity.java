/*
 * Shows the refund details of the order whose number arrives in the "orderNo" intent extra.
 * initViews binds the views, hides the content and calls checkNet, and onLoadData passes the order
 * number to RefundDetailViewModel.loadRefundDetails. observe links each LiveData of that view
 * model to a setter, which fills the progress list, the status text, the audit note and the
 * amount, explanation and channel rows. A state code of "1" swaps the content for a network-error
 * panel whose reload button calls checkNet again. The customer-service link opens a confirm
 * dialog, and confirming it places a phone call, asking for CALL_PHONE first when it is not yet
 * granted.
 */
package com.calvator.car.business.fenvomex;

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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.ConfirmDialogListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMVVMActivity;
import com.calvator.car.business.order.adapter.MyAidRundAdapter;
import com.calvator.car.business.order.res.AidRund;

import app.transfer.RefundDetailViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ConfirmDialog;
import app.util.AppUtils;

/**
 * 退款详情
 */
public class RoadsideAssistanceRefundDetailsActivity extends BaseMVVMActivity implements View.OnClickListener, ConfirmDialogListener {

    private String orderNo;
    private View contentLin;
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex;
    private TextView loadBut;
    private ListView listView;

    /**
     * The adapter is built over this same list, so addAidRund changes it in place and then
     * notifies the adapter, and never swaps in a new list.
     */
    private List<AidRund> data = new ArrayList<>();
    private MyAidRundAdapter adapter;
    private TextView stateTex;
    private TextView auditInstructionsTex;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private TextView refundAmountTex;//退款金额
    private TextView refundExplainTex;//退款说明
    private TextView refundChannelTex;//退款渠道

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_refund;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("退款详情");
        orderNo = getIntent().getStringExtra("orderNo");
        contentLin = findViewById(R.id.contentLin);
        erroLin = findViewById(R.id.erroLin);
        erroImage = findViewById(R.id.erroImage);
        erroTex = findViewById(R.id.erroTex);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        adapter = new MyAidRundAdapter(data,this);
        listView.setAdapter(adapter);
        stateTex = findViewById(R.id.stateTex);
        auditInstructionsTex = findViewById(R.id.auditInstructionsTex);

        layout1 = ((LinearLayout) findViewById(R.id.transfer_refund_layout1));
        layout2 = ((LinearLayout) findViewById(R.id.transfer_refund_layout2));
        layout3 = ((LinearLayout) findViewById(R.id.transfer_refund_layout3));
        refundAmountTex = findViewById(R.id.refundAmountTex);
        refundExplainTex = findViewById(R.id.refundExplainTex);
        refundChannelTex = findViewById(R.id.refundChannelTex);

        findViewById(R.id.callServiceTex).setOnClickListener(this);

        // The content stays hidden until manageErroLin receives a state code other than "1".
        contentLin.setVisibility(View.GONE);
        checkNet();
    }

    @Override
    public void observe() {
        // Each observer is tied to this activity's lifecycle, so updates stop when the activity is
        // destroyed.
        getViewModel(RefundDetailViewModel.class).getResult().observe(this,this::addAidRund);
        getViewModel(RefundDetailViewModel.class).getTip().observe(this, this::setAuditStr);
        getViewModel(RefundDetailViewModel.class).getTipVisible().observe(this,this::isShowAudit);
        getViewModel(RefundDetailViewModel.class).getRefundInfo().observe(this,map -> {
            showRefundFromMap(map);
        });
        getViewModel(RefundDetailViewModel.class).getStatusText().observe(this,this::setState);
        getViewModel(RefundDetailViewModel.class).getStateCode().observe(this,this::manageErroLin);
    }

    /**
     * key1, key2 and key3 supply the amount, explanation and channel, in that order; each value
     * must be a String or null for the casts to succeed.
     */
    private void showRefundFromMap(Map map){
        setRefundStr((String) map.get("key1"),(String) map.get("key2"),(String) map.get("key3"));
    }

    /**
     * Clears the list and then refills it, so null input leaves the list empty. Items 1 and 2
     * choose their colour from getIsArrive. For example, if item 1 has getIsArrive "1", setBg1
     * gets cf7f7f7; any other value gives cff5400. Item 0 gets no colour here.
     */
    public void addAidRund(List<AidRund> data){
        this.data.clear();
        if(data != null){
            this.data.addAll(data);
            int size = data.size();

            if(size>1){
                boolean isChange = TextUtils.equals("1",data.get(1).getIsArrive());
                isChange = !isChange;
                adapter.setBg1(isChange ? R.color.cff5400 : R.color.cf7f7f7);
            }

            if(size>2){
                boolean isChange = TextUtils.equals("1",data.get(2).getIsArrive());
                isChange = !isChange;
                adapter.setBg2(isChange ? R.color.cff5400 : R.color.cf7f7f7);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void isShowAudit(boolean isShow){
        if(isShow){
            auditInstructionsTex.setVisibility(View.VISIBLE);
        }else {
            auditInstructionsTex.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact value "1" shows the error panel; every other code shows the content.
     */
    public void manageErroLin(String type){
        if(type.equals("1")){
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
            contentLin.setVisibility(View.GONE);
        }else {
            erroLin.setVisibility(View.GONE);
            contentLin.setVisibility(View.VISIBLE);
        }
    }

    public void setState(String str){
        stateTex.setText(str);
    }

    public void setAuditStr(String auditStr){
        // The note is hidden first, so null or empty text leaves it hidden. Because isShowAudit
        // also sets this visibility, whichever observer runs last decides.
        auditInstructionsTex.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(auditStr)){
            auditInstructionsTex.setVisibility(View.VISIBLE);
            auditInstructionsTex.setText(auditStr);
        }
    }

    /**
     * The amount goes through trimTrailingZeros and then formatYuan before it is shown; the other
     * two values are set as they are.
     */
    public void setRefundStr(String refundAmont,String refundExplain,String refundChanner){
        refundAmountTex.setText(AppUtils.formatYuan(AppUtils.trimTrailingZeros(refundAmont)));
        refundExplainTex.setText(refundExplain);
        refundChannelTex.setText(refundChanner);
        // If any one of the three values is empty, all three rows are hidden together. For
        // example, an amount and an explanation with an empty channel still hide every row.
        boolean isSet = TextUtils.isEmpty(refundAmont) || TextUtils.isEmpty(refundExplain) || TextUtils.isEmpty(refundChanner);
        layout1.setVisibility((isSet) ? View.GONE : View.VISIBLE);
        layout2.setVisibility((isSet) ? View.GONE : View.VISIBLE);
        layout3.setVisibility((isSet) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadData() {
        getViewModel(RefundDetailViewModel.class).loadRefundDetails(orderNo);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.loadBut:
               checkNet();
               break;
           case R.id.callServiceTex:
               // Request code 103 sends the confirm click back to onConfirmClicked, which places
               // the call.
               ConfirmDialog dialog = new ConfirmDialog(103,"拨打客服电话？","400-000-0000","拨打");
               dialog.setListener(this);
               dialog.show(self);

               break;
       }
    }

    @Override
    public void onConfirmClicked(int requestCode) {
        switch (requestCode){
            case 103:
                callPhone("400-000-0000");
                break;
        }
    }

    @Override
    public void onConCancelClicked(int requestCode) {
    }

    public void callPhone(String phone){
        // Without the permission, this asks for it with request code 3 and shows the settings
        // toast at once; onRequestPermissionsResult then retries the call if the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE}, 3);
            AppUtils.showToast(self,"请在设置权限管理中对该应用授予拨打电话权限");
        } else {
            // ACTION_CALL starts the call directly rather than opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled here. Empty grantResults, as when the request is
        // cancelled, count as a denial and show the toast again.
        if(3 == requestCode){
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callPhone("400-000-0000");
            }else{
                AppUtils.showToast(self,"请在设置权限管理中对该应用授予拨打电话权限");
            }
        }
    }
}
