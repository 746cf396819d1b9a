// Replacement of library CycleViewPager2 (com.wangpeiyuan.cycleviewpager2, not served): a ViewPager2 whose pages go round, turning on their own at an interval, with an optional indicator.
package com.wangpeiyuan.cycleviewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.wangpeiyuan.cycleviewpager2.adapter.CyclePagerAdapter;
import com.wangpeiyuan.cycleviewpager2.indicator.Indicator;

public class CycleViewPager2 extends FrameLayout {
    private final ViewPager2 viewPager2;
    private Indicator indicator;
    private long autoTurningTime;
    private boolean turning;
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> a = viewPager2.getAdapter();
            if (!turning || a == null || a.getItemCount() < 2) return;
            viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % a.getItemCount(), true);
            postDelayed(this, autoTurningTime);
        }
    };
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public CycleViewPager2(Context context) {
        this(context, null);
    }

    public CycleViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) indicator.onPageScrollStateChanged(state);
            }
        });
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter<?> old = viewPager2.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        viewPager2.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        onDataChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return viewPager2.getAdapter();
    }

    private void onDataChanged() {
        RecyclerView.Adapter<?> a = viewPager2.getAdapter();
        if (a instanceof CyclePagerAdapter) viewPager2.setCurrentItem(((CyclePagerAdapter<?>) a).getStartPosition(), false);
        if (indicator != null) indicator.onPageChanged(getRealCount(), getRealPosition(viewPager2.getCurrentItem()));
        if (autoTurningTime > 0) startAutoTurning();
    }

    private int getRealCount() {
        RecyclerView.Adapter<?> a = viewPager2.getAdapter();
        if (a == null) return 0;
        return a instanceof CyclePagerAdapter ? ((CyclePagerAdapter<?>) a).getRealItemCount() : a.getItemCount();
    }

    private int getRealPosition(int position) {
        RecyclerView.Adapter<?> a = viewPager2.getAdapter();
        return a instanceof CyclePagerAdapter ? ((CyclePagerAdapter<?>) a).getRealPosition(position) : position;
    }

    public int getCurrentItem() {
        return getRealPosition(viewPager2.getCurrentItem());
    }

    public void setOrientation(int orientation) {
        viewPager2.setOrientation(orientation);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager2.setOffscreenPageLimit(limit);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        viewPager2.addItemDecoration(decor);
    }

    public void setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager2.setPageTransformer(transformer);
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager2.registerOnPageChangeCallback(callback);
    }

    public void unregisterOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager2.unregisterOnPageChangeCallback(callback);
    }

    public void setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getIndicatorView());
        this.indicator = indicator;
        if (indicator != null) {
            addView(indicator.getIndicatorView());
            indicator.onPageChanged(getRealCount(), getCurrentItem());
        }
    }

    public void setAutoTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        startAutoTurning();
    }

    public void startAutoTurning() {
        stopAutoTurning();
        if (autoTurningTime <= 0 || getRealCount() < 2) return;
        turning = true;
        postDelayed(autoTurn, autoTurningTime);
    }

    public void stopAutoTurning() {
        turning = false;
        removeCallbacks(autoTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoTurning();
        super.onDetachedFromWindow();
    }
}
