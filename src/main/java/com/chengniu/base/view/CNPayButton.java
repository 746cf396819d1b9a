/*
 * A text view whose only addition is setPayPrice, which writes a fixed pay-now caption followed by
 * ¥ and the given price.
 */
package com.chengniu.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The pay button of an order page: shows the amount to pay.
 */
public class CNPayButton extends AppCompatTextView {

    public CNPayButton(Context context) {
        super(context);
    }

    public CNPayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNPayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPayPrice(String price) {
        // The price goes in exactly as given, with no formatting; a null price leaves the caption
        // ending in the ¥ sign.
        setText("立即支付 ¥" + (price != null ? price : ""));
    }
}
