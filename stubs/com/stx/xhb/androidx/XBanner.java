// Replacement of library XBanner (com.stx.xhb.androidx, not served): a paging banner; each page is inflated from
// the given layout and filled by the XBannerAdapter; pages turn on their own while auto play is on, and taps
// reach the OnItemClickListener.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager fills this layout, with one inflated page per model. setBannerData replaces the
 * models and the pager adapter, then restarts auto play. Auto play needs two or more models and
 * advances one page every autoPlayTime ms, jumping from the last page back to the first; it stops
 * when the view is detached.
 */
public class XBanner extends RelativeLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final List<Object> data = new ArrayList<>();
    private int layoutResId;
    private XBannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlayAble = true;
    private boolean handLoop;
    private boolean showIndicatorOnlyOne;
    private boolean playing;
    private int autoPlayTime = 5000;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!playing || data.size() < 2) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            postDelayed(this, autoPlayTime);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBannerData(int layoutResId, List<?> models) {
        this.layoutResId = layoutResId;
        data.clear();
        if (models != null) data.addAll(models);
        viewPager.setAdapter(new Pages());
        if (autoPlayAble) startAutoPlay();
    }

    public void setBannerData(List<?> models) {
        setBannerData(layoutResId, models);
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) stopAutoPlay();
    }

    public void setAutoPlayTime(int autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    /**
     * Only stored: a manual swipe stops at the first and last page, unlike XBanner's hand loop,
     * which wraps around.
     */
    public void setHandLoop(boolean handLoop) {
        this.handLoop = handLoop;
    }

    /**
     * Only stored: this stub draws no indicator at all, unlike XBanner.
     */
    public void setShowIndicatorOnlyOne(boolean show) {
        showIndicatorOnlyOne = show;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (!autoPlayAble || data.size() < 2) return;
        playing = true;
        postDelayed(turnPage, autoPlayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(turnPage);
    }

    public int getRealCount() {
        return data.size();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setBannerCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public int getBannerCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final Object model = data.get(position);
            if (adapter != null) adapter.loadBanner(XBanner.this, model, page, position);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
