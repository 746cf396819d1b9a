package com.calvator.car.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvator.car.R;

import app.util.UrlConfig;

/**
 * A web service page of the old screens: extras "appId" and "startPage" name the page, loaded
 * from the backend's web pages (UrlConfig.PROD_H5_URL_VAR + appId + "/" + startPage).
 */
public class VehicleServiceActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.daze_vehicle_service_layout);
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        String appId = getIntent().getStringExtra("appId");
        String startPage = getIntent().getStringExtra("startPage");
        if (appId == null || startPage == null) {
            finish();
            return;
        }
        webView.loadUrl(UrlConfig.PROD_H5_URL_VAR + appId + "/" + startPage);
    }

    @Override
    protected void setListener() {
    }
}
