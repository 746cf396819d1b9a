/*
 * Shows order progress after payment, with the first three steps styled as done and the waiting
 * step highlighted as current. The order id from the Intent is forwarded to the license-upload and
 * order-detail screens when their rows are tapped. An Intent flag can hide the upload row together
 * with its separator.
 */
package com.calvator.car.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.util.ClickUtils;

/**
 *  支付成功后提交订单成功页面
 */
public class OrderSuccessActivity extends BaseActivity implements ClickUtils.NoFastClickListener {

    private long orderId;     // 订单Id

    @Override
    protected void initView() {
        // The custom title has to be requested before setContentView, and its layout can only be
        // set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_order_success);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.daze_title_layout);

        ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_icon_goback);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("订单处理");

        // 状态切换
        TextView tvSubmitOrder = (TextView) findViewById(R.id.tvSubmitOrder);
        TextView tvPayOnline = (TextView) findViewById(R.id.tvPayOnline);
        ImageView ivNowPayOnline = (ImageView) findViewById(R.id.ivNowPayOnline);
        TextView tvHavePayOnline = (TextView) findViewById(R.id.tvHavePayOnline);
        TextView tvUploadLicence = (TextView) findViewById(R.id.tvUploadLicence);
        ImageView ivNowUploadLicence = (ImageView) findViewById(R.id.ivNowUploadLicence);
        TextView tvHaveUploadLicence = (TextView) findViewById(R.id.tvHaveUploadLicence);
        TextView tvWaitDispose = (TextView) findViewById(R.id.tvWaitDispose);
        ImageView ivNowWaitDispose = (ImageView) findViewById(R.id.ivNowWaitDispose);
        TextView tvNowWaitDispose = (TextView) findViewById(R.id.tvNowWaitDispose);

        // Step styling never changes: the earlier steps get the grey color and their done labels,
        // while the last step gets the highlight color and its current-step marker.
        tvSubmitOrder.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        tvPayOnline.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        ivNowPayOnline.setVisibility(View.GONE);
        tvHavePayOnline.setVisibility(View.VISIBLE);
        tvUploadLicence.setTextColor(getResources().getColor(R.color.daze_darkgrey9));
        ivNowUploadLicence.setVisibility(View.GONE);
        tvHaveUploadLicence.setVisibility(View.VISIBLE);
        tvWaitDispose.setTextColor(getResources().getColor(R.color.daze_orangered5));
        ivNowWaitDispose.setVisibility(View.VISIBLE);
        tvNowWaitDispose.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // Defaults to 0 when the Intent has no orderId, and that value is still forwarded on taps.
        orderId = getIntent().getLongExtra("orderId", 0);
        boolean bHideUploadLicense = getIntent().getBooleanExtra("hideUploadLicense", false);

        // 不展示上传驾驶证
        if (bHideUploadLicense) {
            // Once the upload row is GONE it receives no taps, even though setListener still
            // attaches a listener to it.
            findViewById(R.id.upload_license_layout).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        ClickUtils.setNoFastClickListener(findViewById(R.id.leftView), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.upload_license_layout), this);
        ClickUtils.setNoFastClickListener(findViewById(R.id.order_detail_layout), this);
    }

    @Override
    public void onNoFastClick(View v) {
        // Both row targets receive the same orderId and open on top of this screen, which stays
        // open; only the back arrow closes it.
        switch (v.getId()) {
            case R.id.leftView:
                finish();
                break;
            case R.id.upload_license_layout:
                // 上传驾驶证
                Intent intent = new Intent(this, OrderInfoAddActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.order_detail_layout:
                // 订单详情
                Intent intent2 = new Intent(this, OrderDetailActivity.class);
                intent2.putExtra("orderId", orderId);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

}
