/*
 * Lays a single, lazily created error panel over the container's children. showNetwork builds it
 * on the first call and raises it on every call, and showContent only hides it. The retry listener
 * is read when the panel is tapped, so it can be set before or after the panel exists.
 */
package com.calvator.car.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page container that shows either its content or a network error panel over it; a tap on the
 * panel calls the retry listener.
 */
public class StateLayout extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private TextView networkView;
    private OnRetryListener retryListener;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before the first showNetwork there is no panel, so this does nothing.
     */
    public void showContent() {
        if (networkView != null) {
            networkView.setVisibility(View.GONE);
        }
    }

    public void showNetwork() {
        // The panel is built once and reused by later calls.
        if (networkView == null) {
            networkView = new TextView(getContext());
            networkView.setGravity(Gravity.CENTER);
            // An opaque background hides the content beneath the panel.
            networkView.setBackgroundColor(0xFFFFFFFF);
            networkView.setText("网络异常，点击重试");
            networkView.setClickable(true);
            // The listener field is read at tap time, so a later setOnRetryListener still takes
            // effect.
            networkView.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
            addView(networkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        networkView.setVisibility(View.VISIBLE);
        // Children added after the panel would otherwise draw over it.
        networkView.bringToFront();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }
}
