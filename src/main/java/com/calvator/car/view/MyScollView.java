/*
 * A ScrollView that passes each change of its vertical scroll position, in pixels, to one listener
 * set through setOnScrollingChangeTitleColor; with a null listener nothing is reported.
 */
package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position (for fading a title bar).
 */
public class MyScollView extends ScrollView {

    /**
     * Told the vertical scroll position in pixels.
     */
    public interface OnScrollingListener {
        void onScrolling(int scrollY);
    }

    private OnScrollingListener listener;

    public MyScollView(Context context) {
        super(context);
    }

    public MyScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollingChangeTitleColor(OnScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so the view's own scroll handling is done before the listener
        // reacts; t is the new top offset, 0 at the top.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolling(t);
        }
    }
}
