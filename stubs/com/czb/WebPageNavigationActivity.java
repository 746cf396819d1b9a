// Replacement of library com.czb X5WebView (not served): its plain page screen, showing one URL in an X5WebView.
package com.czb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WebPageNavigationActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private X5WebView webView;

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebPageNavigationActivity.class).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new X5WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
