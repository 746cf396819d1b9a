/*
 * Settings screen that shows the cache size and account rows, with links to the agreements, About
 * and account deletion. Logout and cache clearing first show a ConfirmDialog whose request code,
 * LOGOUT or CLEAR_CACHE, comes back in onConfirmClicked. Logout is then handed to SetPresenter,
 * while LoginOut, a SetView method, does the local sign-out and navigation. The login-dependent
 * rows are shown or hidden by VisibilityLogOutBut, from initViews and again on every onRestart.
 */
package com.calvator.car.business.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import refresh.DataRefresher;

import app.callback2.ConfirmDialogListener;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;

import contract.SetContract;

import presenter.SetPresenter;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.util.UrlConfig;
import app.util.PrefsUtil;
import app.util.ConfirmDialog;
import app.util.AppUtils;
import app.util.AppHelper;

public class SetActivity extends BaseMvpActivity<SetContract.SetView, SetPresenter>
        implements SetContract.SetView, View.OnClickListener, ConfirmDialogListener {
    private TextView memorySizeTex;
    private View logOutBut;
    private RelativeLayout del_account;
    private TextView set_phone;
    private View account_number_lineview;
    private RelativeLayout set_account_number;
    private TextView test;

    @Override
    public void onConCancelClicked(int requestCode) {
    }

    /**
     * Routes the confirmation by the request code given to the ConfirmDialog in onClick; a code
     * other than the two constants does nothing.
     */
    @Override
    public void onConfirmClicked(int requestCode) {
        switch (requestCode) {
            case CLEAR_CACHE:
                clearCache();
                break;
            case LOGOUT:
                presenter.logout();
                break;
        }
    }

    /**
     * Only Fresco's memory caches are cleared, and the label is set to zero directly rather than
     * recomputed through getCacheSize.
     */
    @Override
    public void clearCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
        AppUtils.showToast(self, "清除完成");
        memorySizeTex.setText("0.00B");
        // When UrlConfig reports debug mode, clearing the cache also resets the location
        // permission rejection through AppHelper.
        if (UrlConfig.isDebugMode()) {
            AppHelper.clearLocationPermissionReject();
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("设置");
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        memorySizeTex = findViewById(R.id.memorySizeTex);
        // presenter must already exist here, because initViews reads both the cache size and the
        // login state from it.
        memorySizeTex.setText(presenter.getCacheSize());
        logOutBut = findViewById(R.id.set_logout);
        logOutBut.setOnClickListener(this);
        findViewById(R.id.clearCacheTex).setOnClickListener(this);
        findViewById(R.id.userAgreementRel).setOnClickListener(this);
        findViewById(R.id.privacyagreement).setOnClickListener(this);
        findViewById(R.id.set_about).setOnClickListener(this);
        del_account = findViewById(R.id.del_account);
        del_account.setOnClickListener(this);
        set_phone = findViewById(R.id.set_phone);
        set_account_number = findViewById(R.id.set_account_number);
        account_number_lineview = findViewById(R.id.account_number_lineview);
        test = findViewById(R.id.test);
        test.setOnClickListener(v -> openDebugPage(v));
        // Runs last because it touches logOutBut, del_account, set_account_number and
        // account_number_lineview, which must all be assigned above first.
        VisibilityLogOutBut(presenter.isLogin());
    }

    /**
     * Counts taps on the test view for the life of this activity and is never reset.
     */
    private int count = 0;
    // every sixth tap opens the X5 debug page
    private void openDebugPage(View v){
        // count is checked before it is incremented, so taps 6, 12 and 18 see the values 5, 11 and
        // 17 and open the page.
        if(count % 6==5){
            WebViewActivity.startActivity(self,"http://debugx5.qq.com");
        }
        count ++;
    }
    /**
     * Refreshes shared data and clears the session through AppUtils.logout before opening
     * HomePageActivity with argument 4, then leaves this screen with onBackPressed.
     */
    @Override
    public void LoginOut() {
        DataRefresher.refresh();
        AppUtils.logout(this);
        HomePageActivity.startActivity(SetActivity.this, 4);
        SetActivity.this.onBackPressed();
    }

    @Override
    public void VisibilityLogOutBut(boolean key) {
        // Rows are shown only when key is true and a phoneNo is stored, so a logged-in user with
        // no stored phone gets the hidden layout; set_phone is written only in the visible branch.
        String phone = PrefsUtil.getString("phoneNo");
        if (key && !TextUtils.isEmpty(phone)) {
            set_phone.setText(AppUtils.maskPhone(phone));
            logOutBut.setVisibility(View.VISIBLE);
            del_account.setVisibility(View.VISIBLE);
            set_account_number.setVisibility(View.VISIBLE);
            account_number_lineview.setVisibility(View.VISIBLE);
        } else {
            logOutBut.setVisibility(View.GONE);
            del_account.setVisibility(View.GONE);
            set_account_number.setVisibility(View.GONE);
            account_number_lineview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_logout://退出
                // The request code passed here is the value onConfirmClicked switches on.
                ConfirmDialog confirmDialog = new ConfirmDialog(LOGOUT, "提示", "确定退出登录？", "确定");
                confirmDialog.setListener(this);
                confirmDialog.show(self);
                return;
            case R.id.clearCacheTex:
                // Reuses the confirmDialog variable declared in the previous case, since all cases
                // of a switch share one scope.
                confirmDialog = new ConfirmDialog(CLEAR_CACHE, "提示", "确定清除缓存？", "确定");
                confirmDialog.setListener(this);
                confirmDialog.show(self);
                return;
            case R.id.userAgreementRel://用户协议
                AppUtils.openWebView(self,UrlConfig.buildH5Url("protocol?type=7"),"示例软件许可及服务协议");
                return;
            case R.id.privacyagreement://隐私权
                AppUtils.openWebView(self,UrlConfig.buildH5Url("protocol?type=6"),"示例隐私权政策");
                return;
            case R.id.set_about://关于
                startActivity(AboutActivity.class);
                return;
            case R.id.del_account://注销账户
                AppUtils.openWebView(self, UrlConfig.buildH5Url("account-logout"), "注销账户");
                return;
        }
    }

    /**
     * Two distinct request codes let the single listener tell the two dialogs apart.
     */
    private static final int LOGOUT = 0x66;
    private static final int CLEAR_CACHE = 0x68;

    @Override
    public SetPresenter initPresenter() {
        return new SetPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }


    /**
     * Re-reads the login state each time the activity returns from being stopped, so the account
     * rows follow any change made while another screen was in front.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        VisibilityLogOutBut(presenter.isLogin());
    }
}
