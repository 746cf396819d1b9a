/*
 * Shows the home screen: a code-built IloanWebView with JavaScript bridges that loads
 * loan_apply.html from the home module. onCreate registers the activity in sListActivity and
 * ActivityHolder. onDestroy removes it only from ActivityHolder. Taps on the title bar reach
 * onClickTitleText, where four quick taps open a dialog listing each stored module's version, the
 * online-package setting and the CONFIG_TAG environment.
 */
package com.pingan.iloan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanora.iloanlib.MResource;
import com.pingan.core.happy.PAConfig;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.db.ModuleDao;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.utils.PAConfigUtil;
import com.pingan.iloan.utils.ActivityHolder;
import com.pingan.iloan.utils.CommonUtil;
import com.pingan.iloan.utils.UrlUtils;
import com.pingan.iloan.web.IloanWebView;
import com.pingan.iloan.web.js.ModuleJsInterfaseManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IloanHomeActivity extends BaseWebActivity {

    private final static String TAG = IloanHomeActivity.class.getSimpleName();
    /**
     * Press count and last press time used by handleBackKeyBoard.
     */
    private int clickBackKeyBoardTimes = 0;
    private long back_key_time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sListActivity.add(this);
        ActivityHolder.getInstance().addActivity(this);
        // initViews has to run first, because it creates mWebView, which loadFirstWebPage uses.
        initViews();
        intHeader();
        loadFirstWebPage();
    }

    @Override
    protected int getLayoutResID() {
        return MResource.getIdByName(getApplication(), "layout", "iloan_home_activity");
    }

    private void initViews() {
        LinearLayout mainLayout = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id",
            "iloan_home_web_content"));
        // The WebView is created in code and fills the iloan_home_web_content container.
        mWebView = new IloanWebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mainLayout.addView(mWebView);
        // The main bridge and the kepler bridge are registered before loadFirstWebPage loads the
        // first page.
        ModuleJsInterfaseManager.setMainJs(this, mWebView);
        ModuleJsInterfaseManager.setOtherJs("kepler", this, mWebView);
    }

    private void intHeader() {
        if (headView != null) {
            // A listener that is already set is kept.
            if(headView.getOnTitleBarClickListener()==null){
                headView.setOnTitleBarClickListener(this);
            }
            headView.onHeader("", "true", null, "", "", "", "", "");
        }
    }

    @Override
    public void onClickLeftButton(String callback) {
        super.onClickLeftButton(callback);
    }

    @Override
    public String getModuleId() {
        return PAHappy.getInstance().getHomeModuleId();
    }

    @Override
    public void onClickRightButton(String callback) {
        super.onClickRightButton(callback);
    }

    private void loadFirstWebPage() {
        // The path is computed from the home module id, so the page comes from that module.
        url = UrlUtils.computePath(getModuleId(), "loan_apply.html");
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void dialog(String str) {
        // A null or empty message falls back to a generic failure toast.
        if (str != null && !"".equals(str)) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请求失败，请稍后尝试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHolder.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean needLoginState() {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void handleBackKeyBoard() {
        // For example, a first press sets the count to 1 and shows the hint, and a second press
        // within 5000 ms finishes the activity. A press more than 5000 ms after the previous one
        // starts over with the hint.
        long time = System.currentTimeMillis();
        if (time - back_key_time > 5000) {
            clickBackKeyBoardTimes = 1;
            Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_LONG).show();
        } else {
            if (clickBackKeyBoardTimes > 0) {
                clickBackKeyBoardTimes = 0;
                finish();
            } else {
                clickBackKeyBoardTimes++;
                Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_LONG).show();
            }
        }
        back_key_time = time;
    }

    private int click_title_times = 0;
    /**
     * Number of title taps needed to show the version dialog.
     */
    private int max_click_times = 4;

    // 2秒内连续点击标题达到次数后显示版本信息
    @Override
    public void onClickTitleText() {
        // Each tap schedules a new Timer that sets the count back to 0 after 2000 ms on the
        // timer's thread. So four taps must fall within 2 seconds of the first.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                click_title_times = 0;
            }
        }, 2000);
        click_title_times++;
        // Checks for equality and resets to 0, so each further group of four taps opens the dialog
        // again.
        if (click_title_times == max_click_times) {
            click_title_times = 0;
            showVersion();
        }
    }

    private void showVersion(){
        ModuleDao mDao = new ModuleDao(this, new Handler());
        StringBuilder sb = new StringBuilder();
        // Each stored module adds one line with its mid and version, followed by the
        // online-package flag and the environment tag.
        ArrayList<ModuleInfo> list = mDao.queryModule();
        for (ModuleInfo moduleInfo : list) {
            sb.append(moduleInfo.getMid() + "版本号： " + moduleInfo.getVersion()+"\r\n");
        }
        if(PAConfigUtil.isOnlineForH5()){
            sb.append("是否访问在线包： Yes");
        }else{
            sb.append("是否访问在线包： No");
        }
        sb.append("\r\n当前环境："+PAConfig.getConfig("CONFIG_TAG"));
        CommonUtil.showInfoDialog(this,sb.toString(),"版本信息","center");
    }
}
