/*
 * A web view that installs an IloanWebViewClient, bound to its context and itself, during the base
 * class's setup.
 */
package com.pingan.iloan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.core.happy.webview.BaseWebView;
import com.pingan.iloan.web.IloanWebViewClient;

public class IloanBaseWebView extends BaseWebView {
    public IloanBaseWebView(final Context context) {
        super(context);
    }

    @Override
    public void initWebView() {
        super.initWebView();
        // Runs after the base setup, so this client replaces any client set earlier.
        setWebViewClient(new IloanWebViewClient(context, this));
    }

    public IloanBaseWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
