// old-generation helper, written by oldgen
package com.calvator.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its {@link ScrollViewListener}, and once more when a
 * fling started by a lifted finger has come to rest ({@link #judegeStopScroll}).
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private static final long STOP_CHECK_DELAY = 100;

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Watches the view until its scroll position stops changing, then reports the final position. */
    public void judegeStopScroll(final View view) {
        final int lastY = view.getScrollY();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int y = view.getScrollY();
                if (y != lastY) {
                    judegeStopScroll(view);
                } else if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(view.getScrollX(), y, view.getScrollX(), y);
                }
            }
        }, STOP_CHECK_DELAY);
    }
}
