package app.util;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a horizontal list placed inside a vertical list scroll sideways: it attaches itself to the
 * list, and once a drag on it turns horizontal the parents are asked not to take the gesture over.
 * Events are never consumed, so the list handles them as usual.
 */
public class RecyclerScrollHelper implements RecyclerView.OnItemTouchListener {
    private final int touchSlop;
    private float downX;
    private float downY;

    public RecyclerScrollHelper(RecyclerView recyclerView) {
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - downX);
            float dy = Math.abs(e.getY() - downY);
            ViewParent parent = rv.getParent();
            if (parent != null && dx > touchSlop && dx > dy) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
