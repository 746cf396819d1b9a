/*
 * Shows the upload-success screen for an order and offers three exits: close, go to the home
 * screen, or open the order details in ExpeditedServiceActivity. The order number comes from the
 * "orderNo" extra and is used only for the details link; every exit, including the back key, ends
 * with onBackPressed, so this screen leaves the back stack as the target opens.
 */
package com.calvator.car.business.expedite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.home.HomePageActivity;

import contract.ExpediteServiceUploadMaterialSucceedContract;

import app.presenter.EmptyPresenter;

import java.util.HashMap;
import java.util.Map;

public class ExpediteServiceUploadMaterialSucceedActivity extends BaseMvpActivity<ExpediteServiceUploadMaterialSucceedContract.View,ExpediteServiceUploadMaterialSucceedContract.Presenter> implements ExpediteServiceUploadMaterialSucceedContract.View
        , View.OnClickListener {
    private String orderNo;
    /**
     * 获取布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_expedited_service_upload_material_succeed;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        orderNo=getIntent().getStringExtra("orderNo");
        this.findViewById(R.id.rightTex).setOnClickListener(this);
        setTitle("上传成功");
        this.findViewById(R.id.backIndexBut).setOnClickListener(this);
        // The back arrow is hidden, leaving rightTex and the hardware back key as the ways to
        // close.
        this.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.oderDetalisBut).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.rightTex:
                backAct();
                break;
            case R.id.backIndexBut:
                backMianActivity();
                //返回应用首页
                break;
            case R.id.oderDetalisBut:
                //紧急上牌和保险代办上传材料成功之后点击立即查看订单，跳入到订单详情界面
                toExpeditedServiceAct("annual-survey/order-detail?",orderNo);
                break;
        }
    }

    /**
     * 监听手机的返回键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through backAct, and the event is not passed on to super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            backAct();
            return false;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void backAct() {
        this.onBackPressed();

    }
    public void backMianActivity() {
        startActivity(new Intent(self,HomePageActivity.class));
        this.onBackPressed();
    }
    /**
     * url is a relative page path that ExpeditedServiceActivity turns into a full address; orderNo
     * is added only when non-empty, otherwise the details page gets no order id.
     */
    public void toExpeditedServiceAct(String url,String orderNo) {
        Map<String,String> map=new HashMap<>();
        map.put("requestUrl",url);
        if (!TextUtils.isEmpty(orderNo)){
            map.put("orderNo",orderNo);
        }
        startActivity(ExpeditedServiceActivity.class,map);
        this.onBackPressed();
    }

    @Override
    public EmptyPresenter initPresenter() {
        return new EmptyPresenter();
    }
}
