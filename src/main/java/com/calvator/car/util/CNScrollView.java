package com.calvator.car.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view that tells whether it is scrolling (written from MineFragment, its caller): true
 * when the content moves, false once it has stayed still for a short moment.
 */
public class CNScrollView extends NestedScrollView {

    public interface OnScrollStateListener {
        void onScrollState(boolean scrolling);
    }

    private static final long STOP_DELAY = 200L;
    private OnScrollStateListener listener;
    private boolean scrolling = false;
    private final Runnable stopTask = () -> setScrolling(false);

    public CNScrollView(Context context) {
        super(context);
    }

    public CNScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setScrolling(true);
        removeCallbacks(stopTask);
        postDelayed(stopTask, STOP_DELAY);
    }

    private void setScrolling(boolean scrolling) {
        if (this.scrolling == scrolling) {
            return;
        }
        this.scrolling = scrolling;
        if (listener != null) {
            listener.onScrollState(scrolling);
        }
    }
}
