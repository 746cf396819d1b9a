/*
 * Turns the text into a tappable underlined link once setStyle() is called.
 */
package com.calvator.car.view.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown as a link: after setStyle() it is underlined and a tap reports link 0 to the
 * callback.
 */
public class AutoLinkStyleTextView extends AppCompatTextView {

    public interface ClickCallBack {
        void onClick(int position);
    }

    private ClickCallBack clickCallBack;

    public AutoLinkStyleTextView(Context context) {
        super(context);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This can be set before or after setStyle, because the field is read on each tap.
     */
    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setStyle() {
        // OR-ing keeps any paint flags already set and only adds the underline.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This replaces any click listener set earlier. The reported position is always 0.
        setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.onClick(0);
            }
        });
    }
}
