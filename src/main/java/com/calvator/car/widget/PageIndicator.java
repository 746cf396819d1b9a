package com.calvator.car.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes a pager listener that can bind to a ViewPager, track its current item, and forward page
 * changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setCurrentItem(int item);
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();
}
