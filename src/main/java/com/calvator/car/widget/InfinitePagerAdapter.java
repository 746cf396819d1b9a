package com.calvator.car.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter over a short list that pages on without end: positions grow and subclasses map
 * them onto their items ({@link #getView} gets the raw position). Page views are recycled.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    private final Deque<View> recycled = new ArrayDeque<>();

    /** The number of real items. */
    public abstract int getItemCount();

    /** The view for pager position {@code position}, reusing {@code convertView} when not null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        int n = getItemCount();
        return n <= 1 ? n : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
