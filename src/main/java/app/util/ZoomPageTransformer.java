package app.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager transform that shrinks and fades the pages beside the current one.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
