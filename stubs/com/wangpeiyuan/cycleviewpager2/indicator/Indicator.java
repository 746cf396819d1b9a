// Replacement of library CycleViewPager2 (com.wangpeiyuan.cycleviewpager2, not served): a page indicator shown over the pager.
package com.wangpeiyuan.cycleviewpager2.indicator;

import android.view.View;

import androidx.annotation.NonNull;

public interface Indicator {
    @NonNull
    View getIndicatorView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The number of real pages and the real page shown. */
    void onPageChanged(int pageCount, int currentPosition);
}
