/*
 * Collects settings for a CycleViewPager2 in fields and pushes them onto the pager only when apply
 * is called, so nothing changes on screen before that. Each setter returns the builder for
 * chaining. The decoration and callback lists and the composite transformer are created on first
 * add. setPageMargins pairs a margin decoration with a scale transformer. setDotsIndicator and
 * setIndicator write the same indicator field, so the later call wins.
 */
package app.cycleviewpager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.wangpeiyuan.cycleviewpager2.CycleViewPager2;
import com.wangpeiyuan.cycleviewpager2.indicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewpager2.widget.CompositePageTransformer;

import com.wangpeiyuan.cycleviewpager2.util.MarginItemDecoration;

import com.wangpeiyuan.cycleviewpager2.transformer.MultiplePagerScaleInTransformer;

import com.wangpeiyuan.cycleviewpager2.indicator.Indicator;

public class CycleViewPager2Builder {
    private CycleViewPager2 viewPager;
    /**
     * The constructor defaults these to horizontal and a limit of 1. apply always passes both to
     * the pager, even when they were never set.
     */
    private int orientation;
    private int offscreenPageLimit;
    private RecyclerView.Adapter adapter;
    private List<RecyclerView.ItemDecoration> itemDecorations;
    private CompositePageTransformer pageTransformer;
    private List<ViewPager2.OnPageChangeCallback> pageChangeCallbacks;
    private Indicator indicator;
    private long autoTurningInterval;

    public CycleViewPager2Builder(@NonNull CycleViewPager2 viewPager) {
        orientation = ViewPager2.ORIENTATION_HORIZONTAL;
        offscreenPageLimit=1;
        this.viewPager = viewPager;
    }

    /**
     * Private, and reached only through setPageMargins.
     */
    private CycleViewPager2Builder addItemDecoration(@NonNull RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecorations == null) {
            itemDecorations = new ArrayList<>();
        }
        this.itemDecorations.add(itemDecoration);
        return this;
    }

    /**
     * All transformers share one CompositePageTransformer, which runs them on each page in the
     * order they were added.
     */
    public CycleViewPager2Builder addPageTransformer(@NonNull ViewPager2.PageTransformer transformer) {
        if (pageTransformer == null) {
            pageTransformer = new CompositePageTransformer();
        }
        this.pageTransformer.addTransformer(transformer);
        return this;
    }

    /**
     * The adapter, decorations, transformer and callbacks are only set when present, so a null
     * adapter leaves the pager's current one. The indicator is passed even when null. The lists
     * are never cleared, so a second apply hands the same decorations and callbacks to the pager
     * again.
     */
    public void apply() {
        viewPager.setOrientation(orientation);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        if (adapter!=null){
            viewPager.setAdapter(adapter);
        }
        if (itemDecorations!=null&&!itemDecorations.isEmpty()){
            for (RecyclerView.ItemDecoration itemDecoration : itemDecorations){
                viewPager.addItemDecoration(itemDecoration);
            }
        }
        if (pageTransformer!=null){
            viewPager.setPageTransformer(pageTransformer);
        }
        if (pageChangeCallbacks!=null&&!pageChangeCallbacks.isEmpty()){
            for (ViewPager2.OnPageChangeCallback pageChangeCallback:pageChangeCallbacks){
                viewPager.registerOnPageChangeCallback(pageChangeCallback);
            }
        }
        viewPager.setIndicator(indicator);
        // An interval of zero or below leaves auto-turning untouched.
        if (autoTurningInterval>0){
            viewPager.setAutoTurning(autoTurningInterval);
        }
    }

    public CycleViewPager2Builder addOnPageChangeCallback(@NonNull ViewPager2.OnPageChangeCallback pageChangeCallback) {
        if (pageChangeCallbacks == null) {
            pageChangeCallbacks = new ArrayList<>();
        }
        this.pageChangeCallbacks.add(pageChangeCallback);
        return this;
    }

    public CycleViewPager2Builder setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.adapter=adapter;
        return this;
    }

    public CycleViewPager2Builder setAutoTurning(long interval) {
        this.autoTurningInterval=interval;
        return this;
    }

    /**
     * 设置圆点指示器
     * @param selectedColor 选中时的颜色值
     * @param unSelectedColor 未选中的颜色值
     * @param dotsPadding 圆点之间的padding值
     * @param leftMargin 整体的偏移
     */
    public CycleViewPager2Builder setDotsIndicator(float radius, @ColorInt int selectedColor, @ColorInt int unSelectedColor,
                                            float dotsPadding, int leftMargin, int bottomMargin, int rightMargin, int direction) {
        // Uses the pager's context and replaces any indicator set earlier through either indicator
        // method.
        DotsIndicator indicator = new DotsIndicator(viewPager.getContext());
        indicator.setRadius(radius);
        indicator.setSelectedColor(selectedColor);
        indicator.setUnSelectedColor(unSelectedColor);
        indicator.setDotsPadding(dotsPadding);
        indicator.setLeftMargin(leftMargin);
        indicator.setBottomMargin(bottomMargin);
        indicator.setRightMargin(rightMargin);
        indicator.setDirection(direction);
        this.indicator = indicator;
        return this;
    }

    public CycleViewPager2Builder setIndicator(@Nullable Indicator pageIndicatorListener) {
        this.indicator = pageIndicatorListener;
        return this;
    }

    public CycleViewPager2Builder setPageMargins(int pageMargin, int pageDecoration, float peekPadding) {
        // pageDecoration sizes the item decoration, while the transformer gets the sum of both
        // margins. For example, pageMargin 10 and pageDecoration 5 give a decoration built with 5
        // and a transformer built with 15 plus peekPadding.
        return addItemDecoration(new MarginItemDecoration(pageDecoration)).addPageTransformer(new MultiplePagerScaleInTransformer(pageMargin+pageDecoration, peekPadding));
    }

    public CycleViewPager2Builder setOffscreenPageLimit(int offscreenPageLimit) {
        this.offscreenPageLimit=offscreenPageLimit;
        return this;
    }

    public CycleViewPager2Builder setOrientation(int orientation) {
        this.orientation=orientation;
        return this;
    }
}
