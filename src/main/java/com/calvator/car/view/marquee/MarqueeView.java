/*
 * A ViewFlipper holding one single-line TextView per message, fading from one line to the next
 * every INTERVAL ms. startWithList stops any flipping and drops the old views before building new
 * ones, so it can be called again to replace the messages.
 */
package com.calvator.car.view.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text marquee: each message is a line that flips up to the next every few seconds.
 * With a single message nothing flips.
 */
public class MarqueeView<T extends CharSequence> extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private final List<T> messages = new ArrayList<>();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void startWithList(List<T> list) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        // The caller's list is copied, so later changes to it do not reach the lines shown; a null
        // list leaves no lines.
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        for (T message : messages) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL);
            addView(text);
        }
        // Flipping starts only with two or more lines; with one or none the flipper stays still.
        if (messages.size() > 1) {
            startFlipping();
        }
    }
}
