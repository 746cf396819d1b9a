package com.calvator.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to its {@link ScrollViewListener}: when a scroll
 * starts, each change, a pull down past the top (its distance while the finger moves), and when
 * a scroll has come to rest ({@link #judegeStopScroll}, also run when the finger lifts).
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollStart(int x, int y);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollFinished();

        void onPull(int y);
    }

    private static final long STOP_CHECK_DELAY = 100;

    private ScrollViewListener scrollViewListener;
    private boolean scrolling;
    private float pullStartY = -1;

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
            if (!scrolling) {
                scrolling = true;
                scrollViewListener.onScrollStart(oldl, oldt);
            }
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    if (pullStartY < 0) {
                        pullStartY = ev.getY();
                    }
                    int pulled = (int) (ev.getY() - pullStartY);
                    if (pulled > 0 && scrollViewListener != null) {
                        scrollViewListener.onPull(pulled);
                    }
                } else {
                    pullStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                judegeStopScroll(this);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Watches the view until its scroll position stops changing, then reports that it rests. */
    public void judegeStopScroll(final View view) {
        final int lastY = view.getScrollY();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getScrollY() != lastY) {
                    judegeStopScroll(view);
                } else {
                    scrolling = false;
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollFinished();
                    }
                }
            }
        }, STOP_CHECK_DELAY);
    }
}
