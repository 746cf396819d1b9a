/*
 * A RecyclerView that builds its own layout manager when an adapter is bound: a centring linear
 * list, a fixed grid, or a staggered grid, each vertical or horizontal. The setters setGridConfig,
 * setColumns, setCenter and setOrientation only store fields, so they must be called before
 * bindAdapter or bindAdapterWithLoadMore, which read them once. bindAdapterWithLoadMore also
 * installs a scroll listener that tracks the last visible item position. When the list settles on
 * the final item, it sets the adapter's load state and calls the retry listener. Touch handling
 * passes clearly vertical drags to the parent.
 */
package com.calvator.car.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback2.IntCallback;

import app.recycler.ItemAdapter;
import app.recycler.LoadMoreAdapter;

import app.util.LogUtils;

/**
 * The static accessors below take the view as an argument and return its fields; the anonymous
 * listeners and layout managers call them so they always read the current values rather than ones
 * captured at bind time.
 */
public class YRecyclerView extends RecyclerView {
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * When true the layout managers are built horizontal, otherwise vertical; setOrientation
     * writes it.
     */
    private boolean reversed = false;
    /**
     * Feeds the grid span lookup; setLayoutManager resets it to the grid's span count, and
     * setViewSpan can change it afterwards.
     */
    private int viewSpan = 1;
    private int columns = 1;//列数，默认1
    private boolean gridMode = true;//布局模式，true,表示表格布局模式；false，表示瀑布流布局模式，默认表格布局模式
    private boolean center = false;//是否使用居中滚动的线性布局
    private IntCallback oneIntListener;
    private OnScrollStateListener scrollStyleListener;
    // The load-more listener of the last bind, replaced when the adapter is bound again.
    private OnScrollListener loadMoreListener;
    /**
     * Read live by the non-load-more grid's canScroll overrides, so setCanScroll takes effect
     * without rebinding.
     */
    private boolean canScroll = true;
    /**
     * When true, onMeasure gives RecyclerView an unbounded height so it lays out its full content
     * height.
     */
    private boolean noSlide = false;
    public int downX;
    public int downY;
    /**
     * Platform minimum drag distance in pixels for this device, used by onTouchEvent to tell a
     * vertical drag from other movement.
     */
    private int touchSlop;

    public YRecyclerView(Context context) {
        this(context, null);
    }

    public YRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getColumns() {
        return columns;
    }

    public int getViewSpan() {
        return viewSpan;
    }

    /**
     * Fixed size skips relayout of the view itself on adapter content changes; disabling nested
     * scrolling lets an enclosing scroll container drive the scrolling.
     */
    public void configure() {
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
    }

    /**
     * A null adapter leaves the view untouched. Centre mode (needs gridMode true) returns early
     * with a CenterLayoutManager; otherwise a grid or staggered manager is built from columns and
     * reversed.
     */
    public void bindAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            return;
        }
        if (gridMode) {
            if (center) {
                linearLayoutManager = new CenterLayoutManager(getContext());
                if (linearLayoutManager != null) {
                    linearLayoutManager.setOrientation(reversed ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
                }
                setLayoutManager(linearLayoutManager);
                setItemAnimator(new DefaultItemAnimator());
                setAdapter(adapter);
                return;
            }
            // Both scroll directions are gated by canScroll, queried on every scroll attempt, so
            // setCanScroll(false) freezes the list in place.
            gridLayoutManager = new GridLayoutManager(getContext(), columns) {
                @Override
                public boolean canScrollHorizontally() {
                    return isCanScroll(YRecyclerView.this);
                }

                @Override
                public boolean canScrollVertically() {
                    return isCanScroll(YRecyclerView.this);
                }
            };
        } else {
            staggeredLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        }
        // These orientation calls can also touch a manager left over from an earlier bind in the
        // other mode; only the one chosen below is installed.
        if (staggeredLayoutManager != null) {
            staggeredLayoutManager.setOrientation(reversed ? StaggeredGridLayoutManager.HORIZONTAL : StaggeredGridLayoutManager.VERTICAL);
        }
        if (gridLayoutManager != null) {
            gridLayoutManager.setOrientation(reversed ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL);
        }
        setLayoutManager(gridMode ? gridLayoutManager : staggeredLayoutManager);
        setItemAnimator(new DefaultItemAnimator());
        setAdapter(adapter);
    }

    /**
     * Same layout choice as bindAdapter, plus a load-more scroll listener; the grid built here
     * does not consult canScroll.
     */
    public void bindAdapterWithLoadMore(ItemAdapter adapter, LoadMoreAdapter.RetryListener retryListener) {
        if (adapter == null) {
            return;
        }
        if (gridMode) {
            if (center) {
                linearLayoutManager = new CenterLayoutManager(getContext());
                if (linearLayoutManager != null) {
                    linearLayoutManager.setOrientation(reversed ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
                }
                setLayoutManager(linearLayoutManager);
                setItemAnimator(new DefaultItemAnimator());

                // Removing the previous listener first keeps repeated binds from stacking several
                // load-more triggers on one view.
                removeOnScrollListener(loadMoreListener);
                addOnScrollListener(loadMoreListener = new OnScrollListener() {
                    /**
                     * 最后一个的位置
                     */
                    private int lastVisiblePosition;

                    /**
                     * 对应的item数目
                     */
                    private int previousItemCount = 0;

                    @Override
                    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                        super.onScrollStateChanged(recyclerView, newState);

                        // New items count only when the total has grown past a nonzero
                        // previousItemCount; itemCount then becomes just the number of added
                        // items.
                        final boolean addNewItems = adapter.getItemCount() > previousItemCount && previousItemCount != 0;
                        final int itemCount = addNewItems ? adapter.getItemCount() - previousItemCount : adapter.getItemCount();

                        if (addNewItems && retryListener != null && lastVisiblePosition + 1 >= itemCount) {
                            //预加载
                            adapter.setLoadState(34);
                            retryListener.onRetry();
                            return;
                        }

                        // Example: 20 items, last visible position 19 gives 19 + 1 == 20, so on
                        // settling the adapter's load state is set and onRetry is called; a
                        // single-item list never triggers.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == itemCount && adapter.getItemCount() > 1) {
                            if (retryListener != null) {
                                //上拉加载
                                adapter.setLoadState(34);
                                retryListener.onRetry();
                            }
                        }
                        if (getScrollStyleListener(YRecyclerView.this) != null) {
                            getScrollStyleListener(YRecyclerView.this).onScrollState(newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Last visible position is refreshed on every scroll, so
                        // onScrollStateChanged compares against the position from the most recent
                        // movement.
                        lastVisiblePosition = getLinearLayoutManager(YRecyclerView.this).findLastVisibleItemPosition();
                        if (getOneIntListener(YRecyclerView.this) != null) {
                            getOneIntListener(YRecyclerView.this).getOneInt(dy);
                        }
                    }
                });
                setAdapter(adapter);
                return;
            }
            gridLayoutManager = new GridLayoutManager(getContext(), columns);
        } else {
            staggeredLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        }
        setLayoutManager(gridMode ? gridLayoutManager : staggeredLayoutManager);
        if (staggeredLayoutManager != null) {
            staggeredLayoutManager.setOrientation(reversed ? StaggeredGridLayoutManager.HORIZONTAL : StaggeredGridLayoutManager.VERTICAL);
        }
        if (gridLayoutManager != null) {
            gridLayoutManager.setOrientation(reversed ? GridLayoutManager.HORIZONTAL : GridLayoutManager.VERTICAL);
        }
        setItemAnimator(new DefaultItemAnimator());

        removeOnScrollListener(loadMoreListener);
        addOnScrollListener(loadMoreListener = new OnScrollListener() {
            /**
             * 最后一个的位置
             */
            private int lastVisiblePosition;

            /**
             * 如果是瀑布流，之后的Position信息
             */
            private int[] spanLastPositions;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only once scrolling stops with the final adapter item visible and more
                // than one item present, so each fling that reaches the end requests at most one
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.getItemCount() > 1) {
                    if (retryListener != null) {
                        adapter.setLoadState(34);
                        retryListener.onRetry();
                    }
                }
                if (getScrollStyleListener(YRecyclerView.this) != null) {
                    getScrollStyleListener(YRecyclerView.this).onScrollState(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isGridMode(YRecyclerView.this)) {
                    lastVisiblePosition = getGridLayoutManager(YRecyclerView.this).findLastVisibleItemPosition();
                } else {
                    // Allocated once, sized to the span count of the staggered manager at first
                    // scroll, and reused on later scrolls.
                    if (spanLastPositions == null) {
                        spanLastPositions = new int[getStaggeredLayoutManager(YRecyclerView.this).getSpanCount()];
                    }
                    getStaggeredLayoutManager(YRecyclerView.this).findLastVisibleItemPositions(spanLastPositions);
                    // Staggered layouts report one last position per span; the largest is the
                    // furthest item shown, e.g. spans [17, 19] give 19.
                    lastVisiblePosition = findMaxOfArray(YRecyclerView.this, spanLastPositions);
                }
                if (getOneIntListener(YRecyclerView.this) != null) {
                    getOneIntListener(YRecyclerView.this).getOneInt(dy);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * 滚动到指定的position到顶部
     *
     * @param itemPosition
     */
    public void scrollToPositionAtTop(int itemPosition) {
        // Offset 0 aligns the item's start with the list's start; the grid manager wins if both
        // exist, and nothing happens if neither was built.
        if (gridLayoutManager != null) {
            gridLayoutManager.scrollToPositionWithOffset(itemPosition, 0);
        } else if (staggeredLayoutManager != null) {
            staggeredLayoutManager.scrollToPositionWithOffset(itemPosition, 0);
        }
    }

    /**
     * 设置网格布局模式
     *
     * @param count    列数
     * @param gridMode true,表示表格布局;false,表示瀑布流布局;
     */
    public void setGridConfig(int count, boolean gridMode) {
        // Only stored; takes effect at the next bind.
        this.columns = count;
        this.gridMode = gridMode;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE >> 2; with AT_MOST this lets the list grow to its full content height.
        super.onMeasure(widthSpec, noSlide ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Claims the gesture on touch-down so the parent cannot steal it before direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                LogUtils.logDebug("motion_event---down   x==y  " + downX + " ==== " + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.logDebug("motion_event---move   x==y  " + downX + " ==== " + downY);
                int moveY = (int) event.getY();
                int moveX = (int) event.getX();
                // With touchSlop 8, a move of dy 20 and dx 10 passes (20 > 8, 10 < 16), so the
                // parent may intercept the vertical drag; any other move keeps the gesture here.
                if (Math.abs(moveY - downY) > touchSlop && Math.abs(moveX - downX) < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.logDebug("motion_event---up   x==y  " + downX + " ==== " + downY);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public static boolean isCanScroll(YRecyclerView yRecyclerView) {
        return yRecyclerView.canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;

    }

    public static OnScrollStateListener getScrollStyleListener(YRecyclerView yRecyclerView) {
        return yRecyclerView.scrollStyleListener;
    }

    public static LinearLayoutManager getLinearLayoutManager(YRecyclerView yRecyclerView) {
        return yRecyclerView.linearLayoutManager;
    }

    public static IntCallback getOneIntListener(YRecyclerView yRecyclerView) {
        return yRecyclerView.oneIntListener;
    }

    public static boolean isGridMode(YRecyclerView yRecyclerView) {
        return yRecyclerView.gridMode;
    }

    public static GridLayoutManager getGridLayoutManager(YRecyclerView yRecyclerView) {
        return yRecyclerView.gridLayoutManager;
    }

    public static StaggeredGridLayoutManager getStaggeredLayoutManager(YRecyclerView yRecyclerView) {
        return yRecyclerView.staggeredLayoutManager;
    }

    private int findMax(int[] lastPositions) {
        // Expects a non-empty array; an empty one throws ArrayIndexOutOfBoundsException.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static int findMaxOfArray(YRecyclerView yRecyclerView, int[] spanLastPositions) {
        return yRecyclerView.findMax(spanLastPositions);
    }

    public static int getSpanValue(YRecyclerView yRecyclerView) {
        return yRecyclerView.viewSpan;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any grid installed here, including one passed in from outside, gets viewSpan reset to
        // its span count and the span lookup below.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            viewSpan = grid.getSpanCount();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Span size is spanCount − viewSpan + 1, read live: with 3 spans and viewSpan
                    // 3 each item takes 1 span; after setViewSpan(1) each takes all 3, one item
                    // per row.
                    return ((GridLayoutManager) getLayoutManager()).getSpanCount() - getSpanValue(YRecyclerView.this) + 1;
                }
            });
        }
    }

    public void setNoSlide(boolean noSlide) {
        this.noSlide = noSlide;
    }

    /**
     * True selects horizontal layout at the next bind, false vertical.
     */
    public void setOrientation(boolean downWord_LeftToRight) {
        this.reversed = downWord_LeftToRight;
    }

    public void setViewSpan(int viewSpan) {
        this.viewSpan = viewSpan;
    }

    public void setmIgetOneInt(IntCallback mIgetOneInt) {
        this.oneIntListener = mIgetOneInt;
    }

    public void setmScrollStyle(OnScrollStateListener onScrollStyle) {
        this.scrollStyleListener = onScrollStyle;
    }

    public interface OnScrollStateListener {
        void onScrollState(int mNewState);
    }

    public static class CenterLayoutManager extends LinearLayoutManager {

        public CenterLayoutManager(Context context) {
            super(context);
        }

        public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        //重写该方法
        @Override
        public void smoothScrollToPosition(
                RecyclerView recyclerView,
                RecyclerView.State state,
                int position) {
            // Replaces the default scroller so smooth scrolls end with the target centred instead
            // of just brought into view.
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);

        }

        public static class CenterSmoothScroller extends LinearSmoothScroller {

            public CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Offset that moves the child's centre onto the parent's centre: box 0..1000 and
                // view 800..1000 give 500 − 900 = −400.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            // 返回：滑过1px时经历的时间(ms)。
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this is about 0.21 ms per pixel, about 208 ms for 1000 px;
                // LinearSmoothScroller's default of 25 / densityDpi makes this four times slower.
                return 100f / displayMetrics.densityDpi;
            }
        }
    }
}
