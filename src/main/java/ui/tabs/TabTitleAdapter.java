/*
 * Feeds a MagicIndicator CommonNavigator with tab titles and an underline indicator. getCount and
 * getTitleView build one bold title view per stored title, tapping a title moves the ViewPager and
 * notifies an optional IntCallback, and getIndicator draws the underline at a configurable
 * vertical offset. Both constructors copy the titles into the adapter's own list, so later changes
 * to the caller's list are not seen.
 */
package ui.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.callback2.IntCallback;

import com.calvator.car.R;
import com.calvator.car.ui.CNLinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import display.DensityUtil;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    /**
     * The list is never null; it is empty when the constructor got null or an empty list.
     */
    private List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Stays null with the two-argument constructor, and selectItem then only moves the pager.
     */
    private IntCallback callback;
    /**
     * Offset in dp; zero or a negative value selects the default of 11 dp in getIndicator.
     */
    private int yOffset;

    public TabTitleAdapter(List<String> titles, ViewPager viewPager) {
        this.titles.clear();
        this.viewPager = viewPager;
        if (titles != null && titles.size() > 0) {
            this.titles.addAll(titles);
        }
    }

    /**
     * The pager and the callback are each skipped on their own when null, so either one can be
     * absent.
     */
    private void selectItem(int i, View v) {
        if (viewPager != null) {
            viewPager.setCurrentItem(i);
        }
        if(callback != null) {
            callback.getOneInt(i);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        CNLinePagerIndicator linePagerIndicator = new CNLinePagerIndicator(context);
        // With yOffset 8 the line sits at dp2px(8), and with 0 it falls back to dp2px(11).
        if(yOffset > 0) {
            linePagerIndicator.setYOffset(DensityUtil.dp2px(yOffset));
        }else {
            linePagerIndicator.setYOffset(DensityUtil.dp2px(11));
        }
        linePagerIndicator.setMode(1);
        linePagerIndicator.setColors(context.getResources().getColor(R.color.cfc5c1f), context.getResources().getColor(R.color.cfd9626));
        linePagerIndicator.setLineHeight(DensityUtil.dp2px(5));
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // Both states are bold and share the same color, so only the text size, 16 versus 18,
        // tells a selected tab apart.
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                setTextSize(16);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                setTextSize(18);
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        };
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.c222222));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.c222222));
        // index must lie within 0 to getCount() minus 1, or the list lookup throws.
        simplePagerTitleView.setText(titles.get(index));
        // The lambda captures this view's index, so each title selects its own page.
        simplePagerTitleView.setOnClickListener(v -> selectItem(index, v));
        return simplePagerTitleView;
    }

    /**
     * Full constructor: it adds the tap callback and the indicator offset to the title copy done
     * by the short constructor.
     */
    public TabTitleAdapter(List<String> titles, ViewPager viewPager, IntCallback callback, int yOffset) {
        this.viewPager = viewPager;
        this.callback = callback;
        this.yOffset = yOffset;
        this.titles.clear();
        if (titles != null && titles.size() > 0) {
            this.titles.addAll(titles);
        }
    }
}
