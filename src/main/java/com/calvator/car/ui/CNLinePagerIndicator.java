package com.calvator.car.ui;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The app's tab line indicator (TabTitleAdapter): the MagicIndicator line with the app's settings.
 */
public class CNLinePagerIndicator extends LinePagerIndicator {

    public CNLinePagerIndicator(Context context) {
        super(context);
    }
}
