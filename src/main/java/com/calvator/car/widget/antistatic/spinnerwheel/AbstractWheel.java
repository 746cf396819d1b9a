/*
 * A vertical list picker that rebuilds all its child views whenever the adapter, the visible count
 * or the current item changes. It shows a window of at most visibleItems items around the current
 * one and marks the current one selected. Each item view reports taps to the clicking listeners,
 * and setCurrentItem reports changes to the changing listeners.
 */
package com.calvator.car.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one item among its adapter's items: shows up to {@link #setVisibleItems} items
 * around the current one, the current one selected; a tapped item is reported to the clicking
 * listeners, and a change of the current item to the changing listeners.
 */
public abstract class AbstractWheel extends LinearLayout {

    private WheelViewAdapter adapter;
    /**
     * -1 until setCurrentItem first runs, so no item is selected yet.
     */
    private int currentItem = -1;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // currentItem is kept as it is and not clamped to the new adapter.
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps into range, for example with 7 items, 10 becomes 6 and -3 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Setting the same item again neither rebuilds nor notifies.
        if (index == currentItem) {
            return;
        }
        // On the first selection old is -1.
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // Centres the window on the current item while keeping it inside the list. For example,
        // with 10 items, 5 visible and current 8, first is min(6, 5) = 5, so items 5 to 9 are
        // shown. With 3 items, first is 0 and all 3 are shown.
        int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
        for (int i = first; i < Math.min(count, first + visibleItems); i++) {
            // A null convertView means a fresh view is built for every item on every rebuild.
            View item = adapter.getItem(i, null, this);
            item.setSelected(i == currentItem);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Iterating a copy lets a listener add listeners during a tap without a
                    // ConcurrentModificationException.
                    for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                        l.onItemClicked(AbstractWheel.this, index);
                    }
                }
            });
            addView(item);
        }
    }
}
