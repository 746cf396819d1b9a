/*
 * Fades pager pages by distance from centre: full opacity at 0, linear down to transparent at ±1,
 * and hidden beyond that.
 */
package com.calvator.car.widget;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_NONE, null);

        if (position < -1) { 
            ViewCompat.setAlpha(view, 0);

        } else if (position <= 0) {

            // Position -0.25 gives alpha 0.75.
            ViewCompat.setAlpha(view, 1 + position);


        } else if (position <= 1) {
            ViewCompat.setAlpha(view, 1 - position);


        } else { 
            ViewCompat.setAlpha(view, 0);
        }
    }
}
