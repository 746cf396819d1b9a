package com.calvator.car.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/** The vertical {@link AbstractWheel} that layouts name. */
public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
