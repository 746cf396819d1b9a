/*
 * Confirms a finished payment. The back icon just closes the screen; the detail button also opens
 * the detail screen for the request code when the caller was BuyServiceActivity or
 * DanbaojiaoyiActivity.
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
 * @description:支付成功
 */
public class GuanjiaPaySuccessActivity extends BaseActivity implements ClickUtils.NoFastClickListener{

    /**
     * Both come from the extras set by the paying screen; from may be null.
     */
    private String requestCode;
    private String from;

    private ImageView ivLeft;

    private View tvToDetail;

    @Override
    protected void initView() {

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.daze_guanjia_pay_success_layout);
        this.getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE,
                R.layout.daze_title_layout);

        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivLeft.setImageResource(R.drawable.daze_goback_24);
        ((TextView) (findViewById(R.id.tvTitle))).setText("支付成功");

        tvToDetail = findViewById(R.id.tvToDetail);

    }

    @Override
    protected void loadData() {

        requestCode = getIntent().getStringExtra("requestCode");
        from = getIntent().getStringExtra("from");

    }

    @Override
    protected void setListener() {

        ClickUtils.setNoFastClickListener(ivLeft,this);
        ClickUtils.setNoFastClickListener(tvToDetail,this);

    }

    @Override
    public void onNoFastClick(View v) {

        switch (v.getId()){
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tvToDetail:
                // from is checked for null first because the extra is optional; any other caller
                // just closes the screen.
                if(from!=null&&(from.equals("BuyServiceActivity") || from.equals("DanbaojiaoyiActivity"))){
                    Intent intent = new Intent(GuanjiaPaySuccessActivity.this, GuanjiaDetailActivity.class);
                    intent.putExtra("requestCode",requestCode);
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }

    }
}
