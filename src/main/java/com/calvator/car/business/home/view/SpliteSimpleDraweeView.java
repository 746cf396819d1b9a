/*
 * Maps a tap to one of zoneCount equal vertical strips. setLocalRects uses only the size of the
 * list it gets, and onTouchEvent turns the x of the finger-up event into the strip index passed to
 * the listener.
 */
package com.calvator.car.business.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * An image split side by side into as many equal hot zones as the ad has; a tap reports the index of
 * the zone it hit (-1 when the ad has no zones).
 */
public class SpliteSimpleDraweeView extends SimpleDraweeView {

    public interface OnSplitSDVClickListener {
        void onClick(View view, int index);
    }

    private int zoneCount;
    private OnSplitSDVClickListener listener;

    public SpliteSimpleDraweeView(Context context) {
        super(context);
    }

    public SpliteSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpliteSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLocalRects(List<?> zones) {
        zoneCount = zones != null ? zones.size() : 0;
    }

    public void setOnSplitSDVClickListener(OnSplitSDVClickListener listener) {
        this.listener = listener;
        setClickable(listener != null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The getWidth() > 0 check keeps the division below from dividing by zero before layout.
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = -1;
            if (zoneCount > 0) {
                // For example, with width 300 and 3 zones, releasing at x = 250 gives 250 * 3 /
                // 300 = 2.5, cast to 2; the clamp keeps a release past either edge within
                // 0..zoneCount - 1.
                index = Math.min(zoneCount - 1, Math.max(0, (int) (event.getX() * zoneCount / getWidth())));
            }
            listener.onClick(this, index);
            return true;
        }
        // While a listener is set, events are reported as consumed, so the view keeps getting the
        // gesture through to its ACTION_UP.
        return super.onTouchEvent(event) || listener != null;
    }
}
