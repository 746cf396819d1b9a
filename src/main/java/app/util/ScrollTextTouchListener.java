/*
 * Watches touches on a RecyclerView without ever consuming them. When a gesture starts in a row
 * that holds an editable or selectable TextView but lands outside that view, a copy of each event
 * is sent to the text view with its coordinates clamped into the view's bounds. The target is
 * picked on ACTION_DOWN and kept in the shared target and bounds fields until UP or CANCEL. It is
 * also cleared early on a move while the list is not idle or while a flag-selected stop condition
 * holds; the target then gets a synthetic CANCEL, and a stop condition also hides the soft
 * keyboard. attach must run before detach.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollTextTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Bit flags combined with OR in flags; by default only FLAG_BOTTOM_EDGE is on.
     */
    public static final int FLAG_BOTTOM_EDGE = 4;
    public static final int FLAG_SCROLL_STATE = 1;
    /**
     * Shared scratch rectangle: getChildBounds overwrites and returns it, and after DOWN it holds
     * the target's rectangle in RecyclerView coordinates for translateEvent.
     */
    public Rect bounds = new Rect();
    public boolean enabled = true;
    public int flags = FLAG_BOTTOM_EDGE;
    public RecyclerView recyclerView;
    public TextView target;

    /**
     * Does nothing unless context is an Activity with a focused view.
     */
    public static final void hideSoftKeyboard(Context context) {
        View currentFocus;
        if (((context instanceof Activity)) && (currentFocus = ((Activity) context).getCurrentFocus()) != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(this);
    }

    /**
     * Needs an earlier attach; before that recyclerView is null.
     */
    public void detach() {
        this.recyclerView.removeOnItemTouchListener(this);
    }

    /**
     * Finds the row under the event's y at the list's horizontal center. If no row is there, a
     * touch below the last row uses the last row and a touch above the first row uses the first
     * row. A touch in a gap between rows, or an empty list, finds nothing.
     */
    public TextView findTextViewAt(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, e.getY());
        if (child == null && recyclerView.getChildCount() != 0) {
            View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            Rect lastBounds = getChildBounds(recyclerView, lastChild);
            this.bounds = lastBounds;
            if (e.getY() > lastBounds.bottom) {
                child = lastChild;
            } else {
                child = recyclerView.getChildAt(0);
                Rect firstBounds = getChildBounds(recyclerView, child);
                this.bounds = firstBounds;
                if (!(e.getY() < firstBounds.top)) {
                    child = null;
                }
            }
        }
        if (child == null) {
            return null;
        }
        TextView textView = findEditableTextView(child);
        if (textView != null) {
            this.bounds.set(0, 0, textView.getWidth(), textView.getHeight());
            recyclerView.offsetDescendantRectToMyCoords(textView, this.bounds);
            // A touch inside the text view already reaches it directly
            if (this.bounds.contains((int) e.getX(), (int) e.getY())) {
                return null;
            }
        }
        return textView;
    }

    /**
     * Writes into and returns the shared bounds field, so a rectangle obtained earlier changes
     * under the caller.
     */
    public Rect getChildBounds(RecyclerView recyclerView, View child) {
        this.bounds.set(0, 0, child.getWidth(), child.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(child, this.bounds);
        return this.bounds;
    }

    /**
     * Depth-first search for the first visible, enabled EditText, or a TextView that is an editor
     * or has selectable text. A hidden or disabled view blocks its whole subtree, and any other
     * TextView ends its branch with null.
     */
    public TextView findEditableTextView(View view) {
        int i = 0;
        if (view.getVisibility() == View.VISIBLE && view.isEnabled()) {
            if (view instanceof EditText) {
                return (TextView) view;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.onCheckIsTextEditor()) {
                    return textView;
                }
                if (textView.isTextSelectable()) {
                    return textView;
                }
                return null;
            } else if (!(view instanceof ViewGroup)) {
                return null;
            } else {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                while (true) {
                    if (i >= childCount) {
                        return null;
                    }
                    View child = viewGroup.getChildAt(i);
                    TextView found = findEditableTextView(child);
                    if (found != null) {
                        return found;
                    }
                    i++;
                }
            }
        } else {
            return null;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Copies the event with its location clamped into the target's bounds
    public MotionEvent translateEvent(MotionEvent event) {
        MotionEvent translated = MotionEvent.obtain(event);
        float x = event.getX();
        float left = this.bounds.left;
        // Example with bounds left 40, right 240: x 20 becomes 0, x 100 becomes 60, and x 300
        // becomes the target's width.
        if (x < left) {
            x = 0.0f;
        } else if (x > this.bounds.right) {
            x = this.target.getWidth();
        } else {
            x -= left;
        }
        float y = event.getY();
        float top = this.bounds.top;
        if (y < top) {
            y = 0.0f;
        } else if (y > this.bounds.bottom) {
            y = this.target.getHeight();
        } else {
            y -= top;
        }
        translated.setLocation(x, y);
        return translated;
    }

    /**
     * Disabling drops the current target without sending it a CANCEL, so a gesture in progress
     * simply stops being forwarded.
     */
    public ScrollTextTouchListener setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            this.target = null;
        }
        return this;
    }

    public ScrollTextTouchListener setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        boolean stopForwarding = false;
        if (!this.enabled) {
            return false;
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // After this, bounds holds the target's rectangle, which translateEvent uses for the
            // rest of the gesture.
            this.target = findTextViewAt(recyclerView, event);
            if (this.target != null) {
                this.bounds = getChildBounds(recyclerView, this.target);
            }
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            int scrollState = recyclerView.getScrollState();
            // stopForwarding is true when FLAG_SCROLL_STATE is set and the list is not idle, or
            // when FLAG_BOTTOM_EDGE is set and the finger is below the list's bottom.
            if (((this.flags & FLAG_SCROLL_STATE) == 0 || scrollState == RecyclerView.SCROLL_STATE_IDLE) && ((this.flags & FLAG_BOTTOM_EDGE) == 0 || event.getY() <= recyclerView.getHeight())) {
                stopForwarding = false;
            } else {
                stopForwarding = true;
            }
            // A held target gets a CANCEL when the list scrolls or stopForwarding is true. It is
            // then cleared, so the forwarding below skips this move.
            if (!(this.target == null || (scrollState == RecyclerView.SCROLL_STATE_IDLE && !stopForwarding))) {
                MotionEvent cancelEvent = translateEvent(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                this.target.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                this.target = null;
            }
            // Hides the keyboard whenever stopForwarding is true, even with no target.
            if (stopForwarding) {
                hideSoftKeyboard(recyclerView.getContext());
            }
        }
        // The DOWN that picked the target is forwarded as well, so the text view sees the gesture
        // from its start.
        if (this.target != null) {
            MotionEvent forwarded = translateEvent(event);
            this.target.dispatchTouchEvent(forwarded);
            forwarded.recycle();
        }
        // UP and CANCEL are forwarded above before the target is cleared, so the text view also
        // sees the gesture end.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            this.target = null;
        }
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (!this.enabled) {
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (!this.enabled) {
        }
    }
}
