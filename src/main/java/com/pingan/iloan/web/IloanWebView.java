/*
 * Adds no behavior to IloanBaseWebView; it only offers both of its constructors from this package.
 */
package com.pingan.iloan.web;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.iloan.view.IloanBaseWebView;

public class IloanWebView extends IloanBaseWebView {
    private static final String TAG = IloanWebView.class.getSimpleName();

    public IloanWebView(Context context) {
        super(context);
    }

    public IloanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
