package com.calvator.car.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.czb.X5WebView;

/**
 * The app's web view for its H5 pages (written from its callers, the original is missing): an
 * X5WebView that reports scroll changes to a listener (title bar fading) and tells whether a
 * finger is scrolling it.
 */
public class ScrollWebView extends X5WebView {

    public interface ScrollViewListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private ScrollViewListener scrollViewListener;
    private boolean scrolling;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrolling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
