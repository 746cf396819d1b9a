// Replacement of library CycleViewPager2 (com.wangpeiyuan.cycleviewpager2, not served): shows a part of the neighbour pages, shrunk by the given scale.
package com.wangpeiyuan.cycleviewpager2.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class MultiplePagerScaleInTransformer implements ViewPager2.PageTransformer {
    private final int translationOffset;
    private final float scale;

    public MultiplePagerScaleInTransformer(int translationOffset, float scale) {
        this.translationOffset = translationOffset;
        this.scale = scale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(-translationOffset * position);
        float s = 1 - scale * Math.min(1f, Math.abs(position));
        page.setScaleX(s);
        page.setScaleY(s);
    }
}
