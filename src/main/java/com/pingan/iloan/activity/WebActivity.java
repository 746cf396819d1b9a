/*
 * Hosts a WebView page for one module. On creation it adds an IloanWebView to the layout,
 * registers the main and module JS bridges, and loads the "url" extra after UrlUtils.computePath
 * resolves it against the module id. A static field holds the latest created or resumed instance
 * for getAct. The shared sListActivity stack lets actionStart skip launching a page that already
 * shows the same URL on top.
 */
package com.pingan.iloan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.quanora.iloanlib.MResource;
import com.quanora.plugin.comm.PALog;
import com.pingan.iloan.utils.ActivityHolder;
import com.pingan.iloan.utils.UrlUtils;
import com.pingan.iloan.web.IloanWebView;
import com.pingan.iloan.web.js.ModuleJsInterfaseManager;

public class WebActivity extends BaseWebActivity{
    /**
     * Set in onCreate and onResume, and cleared in onDestroy only if it still points to the
     * destroyed instance.
     */
    private static WebActivity webActivity;

    static final String TAG = WebActivity.class.getSimpleName() ;
    
    public static int MY_SCAN_REQUEST_CODE = 100;

    private Context context;// 上下文

    private LinearLayout mainLayout = null;

    /**
     * @return WebActivity实例
     */
    public static WebActivity getAct() {
        return webActivity;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 将界面压入栈
        sListActivity.add(this);
        ActivityHolder.getInstance().addActivity(this);
        webActivity = this;
        // 上下文
        context = getApplicationContext();
        mainLayout = (LinearLayout) findViewById(MResource.getIdByName(
                getApplicationContext(), "id", "mainLayout"));
        mWebView = new IloanWebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mainLayout.addView(mWebView);
        
        // The main bridge is registered before the module-specific one, and both are registered
        // before any URL is loaded.
        ModuleJsInterfaseManager.setMainJs(this, mWebView);
        // 加载业务JS桥接
        ModuleJsInterfaseManager.setOtherJs(getModuleId(), this, mWebView);
        
        // 获取需要打开的URL
        url = getIntent().getStringExtra("url");
        // With no url extra, the WebView is created but nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            url = UrlUtils.computePath(getModuleId(), url);
            PALog.i(TAG, "url:" + url);
            // 加载在线URL
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutResID() {
        return MResource.getIdByName(getApplication(), "layout",
                "iloan_webview");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webActivity = this;
    }

    /**
     * 根据Intent启动当前Activity
     */
    public static final void actionStart(Context context, String mid,
            String url) {
        // -1 means no explicit intent flags.
        actionStart(context, mid, url, -1);
    }

    /**
     * 根据Intent启动当前Activity
     */
    public static final void actionStart(Context context, String mid,
            String url, int flag) {
        long intervalLoadUrl = System.currentTimeMillis() - lastUrlTime;
        lastUrlTime = System.currentTimeMillis();
        String topUrl = null;
        // 拿到当前activity中的url去做对比
        if (sListActivity.size() > 0) {
            topUrl = sListActivity.get(sListActivity.size() - 1).getUrl();
        }
        
        //防止将其它activity误判
        if (topUrl == null || !topUrl.equals(url) || topUrl.contains("apply_record")) {
            lastUrl = UrlUtils.computePath(mid, url);
            startCurrentActivity(context, url, flag, mid);
        }
    }

    public static void startCurrentActivity(Context context, String url,
            int flag, String mid) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("mid", mid);
        // setFlags replaces every flag on the intent rather than adding one.
        if (flag != -1) {
            intent.setFlags(flag);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sListActivity.remove(this);
        ActivityHolder.getInstance().removeActivity(this);
        // A newer instance may already have taken the static reference in onResume, so it is
        // cleared only when it is still this one.
        if (webActivity == this) {
            webActivity = null;
        }
    }


}
