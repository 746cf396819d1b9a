/*
 * Hosts ExpediteServiceWebFragment in the layout's container and gives it a page built from the
 * "requestUrl" extra, plus the optional "orderNo" and "currentCarId" values. The fragment also
 * gets this activity's results and the first say on the back key, so back steps through web
 * history before the activity closes.
 */
package com.calvator.car.business.expedite;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;

import app.expedite.web.ExpediteServiceWebFragment;

import app.util.UrlConfig;
import app.util.FragmentUtils;

public class ExpeditedServiceActivity extends BaseActivity {

    private ExpediteServiceWebFragment mExpeditedServiceFragment;//代办webFragment
    private String orderNo;//代办服务订单id
    private String currentCarId;//代办服务所属的车辆

    /**
     * Does nothing for a null context; only requestUrl is set, so orderNo and currentCarId read in
     * initViews stay absent on this path.
     */
    public static void startAct(BaseActivity context, String requestUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExpeditedServiceActivity.class);
        intent.putExtra("requestUrl", requestUrl);
        context.startActivity(intent);
    }

    private String lastCallUrl;
    @Override
    public void initViews(Bundle savedInstanceState) {
        orderNo=getString("orderNo");
        currentCarId = getString("currentCarId");
        lastCallUrl =getString("requestUrl");
        // Only the exact value "invite-friend?" goes through buildActivityUrl; any other, null
        // included, goes through buildH5Url.
        if (TextUtils.equals(lastCallUrl,"invite-friend?")){ //邀请好友属于活动类  其他都是h5
            this.lastCallUrl =  UrlConfig.buildActivityUrl(lastCallUrl);
        }else {
            this.lastCallUrl =  UrlConfig.buildH5Url(lastCallUrl);
        }
        mExpeditedServiceFragment=ExpediteServiceWebFragment.newInstance(orderNo,currentCarId, lastCallUrl,true);
        FragmentUtils.addFragment(getSupportFragmentManager(),mExpeditedServiceFragment, R.id.cnscrollview);
        FragmentUtils.showFragment(mExpeditedServiceFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mExpeditedServiceFragment != null) {
            mExpeditedServiceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // goBackInWeb(true) returning true means the fragment handled back itself, so the activity
        // stays open.
        if (mExpeditedServiceFragment != null && mExpeditedServiceFragment.goBackInWeb(true)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.incliude_layout;
    }
}
