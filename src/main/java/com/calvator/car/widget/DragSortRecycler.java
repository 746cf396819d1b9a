/*
 * Lets the user reorder a RecyclerView by dragging rows. It must be registered as an item
 * decoration, an item touch listener and a scroll listener. onInterceptTouchEvent claims a drag
 * when a press lands on a row's handle and records that row. onTouchEvent then turns each move
 * over another row into one-step moves for the listener, and ends the drag on up or cancel.
 * onDrawOver fades the dragged row and restores every visible row once the drag ends.
 */
package com.calvator.car.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders a RecyclerView's rows by dragging them by their handle view ({@link #setViewHandleId}):
 * while the finger moves, the row under it swaps places with the dragged one step by step, each
 * step reported to the {@link OnItemMovedListener} (which moves the item in its adapter).
 * Added as item decoration (the dragged row is drawn raised), touch listener and scroll listener.
 */
public class DragSortRecycler extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    /**
     * -1 means the whole row acts as the handle.
     */
    private int viewHandleId = -1;
    private OnItemMovedListener moveListener;
    /**
     * -1, together with a null draggedView, means no drag is in progress.
     */
    private int draggedPosition = -1;
    private View draggedView;
    private float lastY;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lastY -= dy;
        }
    };

    public void setViewHandleId(int id) {
        viewHandleId = id;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        moveListener = listener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only a press can start a drag. Returning true sends the rest of the gesture to
        // onTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            if (row == null) {
                return false;
            }
            View handle = viewHandleId == -1 ? row : row.findViewById(viewHandleId);
            if (handle == null || handle.getVisibility() != View.VISIBLE) {
                return false;
            }
            Rect r = new Rect();
            handle.getHitRect(r);
            // Converts the touch point to coordinates inside the row, which is what containsIn
            // compares against.
            int x = (int) e.getX() - row.getLeft();
            int y = (int) e.getY() - row.getTop();
            // For example, a handle at left 200 inside a container at left 16 gives a left edge of
            // 216, so a touch at x 230 hits it if the handle is at least 15 wide.
            if (handle != row && !containsIn(row, handle, x, y)) {
                return false;
            }
            // A row with no adapter position, for example while the layout is updating, cannot be
            // dragged.
            draggedPosition = rv.getChildAdapterPosition(row);
            if (draggedPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            draggedView = row;
            lastY = e.getY();
            return true;
        }
        return false;
    }

    private static boolean containsIn(View row, View handle, int x, int y) {
        int left = 0;
        int top = 0;
        // Adds up the offsets of the handle and each parent until it reaches the row, and stops at
        // null if the row is never reached.
        for (View v = handle; v != row && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (draggedView == null) {
            return;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = e.getY();
                View under = rv.findChildViewUnder(e.getX(), e.getY());
                int target = under == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(under);
                // Moves one slot at a time, so the listener only ever gets adjacent moves. For
                // example, dragged 2 and target 5 gives (2,3), (3,4), (4,5) and leaves
                // draggedPosition at 5. With no listener, draggedPosition does not change.
                if (target != RecyclerView.NO_POSITION && target != draggedPosition && moveListener != null) {
                    int step = target > draggedPosition ? 1 : -1;
                    while (draggedPosition != target) {
                        moveListener.onItemMoved(draggedPosition, draggedPosition + step);
                        draggedPosition += step;
                    }
                }
                // Redrawing runs onDrawOver so the faded row follows the current state.
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the view ends the drag; the next draw restores full alpha.
                draggedView = null;
                draggedPosition = -1;
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // This only changes alpha: 0.6 for the dragged row during the drag, and 1 for every child
        // once it ends.
        if (draggedView != null) {
            draggedView.setAlpha(0.6f);
        } else {
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setAlpha(1f);
            }
        }
    }
}
