/*
 * Wraps a scrolling view between two hidden text lines and turns a vertical drag at its top or end
 * into a refresh. onInterceptTouchEvent watches each gesture and claims it once it passes the
 * touch slop in a direction the mode allows, and only when the subclass reports the view at that
 * edge. onTouchEvent then updates the header or footer text, and on a release past a sixth of the
 * height it calls startRefresh. The refreshing flag blocks new drags until onRefreshComplete
 * clears it, and currentMode remembers which edge the running drag or refresh belongs to.
 */
package com.calvator.car.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container around a scrolling view (see {@link PullToRefreshListView}): dragging down
 * at its top, or up at its end, past a threshold starts a refresh, which calls the
 * {@link OnRefreshListener2} for that direction; {@link #onRefreshComplete()} ends it. The
 * {@link Mode} says which directions are on. A header line shows the pull/release/refreshing text.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED and MANUAL_REFRESH_ONLY both fail permitsPullToRefresh, so in them touch never
     * starts a refresh and only setRefreshing can.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
        }

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    /**
     * mode is the set of directions allowed. currentMode is the single edge picked for the current
     * drag or refresh, and it decides whether the header or the footer is used.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN seen while pulls were allowed; both touch handlers measure the
     * drag from this point.
     */
    private float downY;
    private boolean dragging;
    /**
     * Moves shorter than this many pixels, scaled to the screen, count as taps or jitter and never
     * start a drag.
     */
    private final int touchSlop;

    private CharSequence pullLabel = "Pull";
    private CharSequence releaseLabel = "Release";
    private CharSequence refreshingLabel = "Loading";
    private CharSequence endLabel = "";

    /**
     * The labels are read only when a line is shown, so a change made here appears on the next
     * drag or refresh, not on text already on screen.
     */
    private final ILoadingLayout proxy = new ILoadingLayout() {
        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setRefreshingLabelIm(CharSequence label) {
            endLabel = label;
        }

        @Override
        public void setmEndLabel(CharSequence label) {
            endLabel = label;
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeLabel(context);
        footer = makeLabel(context);
        // createRefreshableView is an abstract call made from the constructor, so the subclass's
        // own field initializers have not run yet; its result sits between the header and the
        // footer.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the wrapped view take all the height that the visible header
        // or footer lines leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return proxy;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh from the start, as a pull down would. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            // The end edge is picked only when the footer is allowed and the header is not, giving
            // the footer and onPullUpToRefresh; every other mode, DISABLED included, gives the
            // header and onPullDownToRefresh.
            startRefresh(mode.showHeader() || !mode.showFooter() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        }
    }

    /** Ends the running refresh and hides the header and footer lines. */
    public final void onRefreshComplete() {
        // Hides both lines without checking which edge refreshed, so calling it with no refresh
        // running just hides them.
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(Mode direction) {
        // The flag is set before the listener runs, so a listener that calls onRefreshComplete at
        // once leaves the view idle again; with no listener only the label changes.
        refreshing = true;
        currentMode = direction;
        TextView label = direction == Mode.PULL_FROM_END ? footer : header;
        label.setText(refreshingLabel);
        label.setVisibility(VISIBLE);
        if (listener != null) {
            if (direction == Mode.PULL_FROM_END) {
                listener.onPullUpToRefresh(this);
            } else {
                listener.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, or in a mode without pulls, touches pass straight to the child and no
        // drag state is updated.
        if (!mode.permitsPullToRefresh() || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive for a downward drag. Example: touchSlop 16 and a down at y 100;
                // moving to 120 gives dy 20, a pull from the start if the view is at its top, and
                // moving to 80 gives -20, a pull from the end.
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && mode.showHeader() && isReadyForPullStart())
                        || (-dy > touchSlop && mode.showFooter() && isReadyForPullEnd())) {
                    dragging = true;
                    currentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which receives ACTION_CANCEL; the later
        // events of the gesture go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that arrive here with no claimed drag get the LinearLayout default handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Distance is measured from the down point, not from where the slop was passed. Example:
        // height 600 gives a 100 px threshold, so a release 101 px away refreshes and one 100 px
        // away does not.
        float distance = Math.abs(ev.getY() - downY);
        boolean pastThreshold = distance > getHeight() / 6f;
        TextView label = currentMode == Mode.PULL_FROM_END ? footer : header;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(pastThreshold ? releaseLabel : pullLabel);
                label.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A release past the threshold refreshes the edge chosen while intercepting; a
                // shorter release only hides the line, with no listener call.
                if (pastThreshold) {
                    startRefresh(currentMode);
                } else {
                    label.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                label.setVisibility(GONE);
                return true;
            default:
                // Returning true for the other actions keeps the whole gesture, extra pointers
                // included, in this view.
                return true;
        }
    }

    /** The text shown after the last refresh ended. */
    public CharSequence getEndLabel() {
        return endLabel;
    }
}
