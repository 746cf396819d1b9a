package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that reports how far its content is scrolled (for fading a title bar) and can skip
 * setting the adapter it already has.
 */
public class MyListView extends ListView {

    /**
     * Told the scroll offset in pixels of the list's content.
     */
    public interface OnScrollingListener {
        void onScrolling(int scrollY);
    }

    private boolean deduplication;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When on, setAdapter with the adapter already set does nothing.
     */
    public void setDeduplication(boolean deduplication) {
        this.deduplication = deduplication;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (deduplication && adapter != null && adapter == getAdapter()) {
            return;
        }
        super.setAdapter(adapter);
    }

    public void setOnScrollingChangeTitleColor(final OnScrollingListener listener) {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScrolling(getContentScrollY(firstVisibleItem));
                }
            }
        });
    }

    private int getContentScrollY(int firstVisibleItem) {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        return firstVisibleItem * first.getHeight() - first.getTop();
    }
}
