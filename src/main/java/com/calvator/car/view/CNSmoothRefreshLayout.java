package com.calvator.car.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvator.car.view.recycleview.footview.CNFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's pull-to-refresh layout: SmartRefreshLayout with the app's footer, one listener for
 * refresh and load-more, and a screen state number the lists keep on it.
 */
public class CNSmoothRefreshLayout extends SmartRefreshLayout {

    /**
     * Pull-down refresh and pull-up load-more.
     */
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    private int cnState;

    public CNSmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public CNSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshFooter(new CNFooterView(context));
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listener.onRefreshing();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listener.onLoadingMore();
            }
        });
    }

    /**
     * Ends a running refresh or load-more.
     */
    public void refreshComplete() {
        finishRefresh();
        finishLoadMore();
    }

    /**
     * Whether the load-more footer is shown (and pulling up loads more).
     */
    public void setShowHideFooterView(boolean show) {
        setEnableLoadMore(show);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    /**
     * Starts a refresh as if pulled down.
     */
    public void startRefresh() {
        autoRefresh();
    }

    /**
     * Hands the header's pull offset in pixels to the listener while it moves.
     */
    public void setOnScorllY(final Function1<? super Integer, Unit> listener) {
        setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                                       int headerHeight, int maxDragHeight) {
                listener.invoke(offset);
            }
        });
    }

    public void setCNState(int state) {
        this.cnState = state;
    }

    public int getCNState() {
        return cnState;
    }
}
