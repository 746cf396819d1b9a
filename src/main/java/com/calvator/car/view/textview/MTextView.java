package com.calvator.car.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long notice texts (RefundDialog); setMText sets the text shown.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
