package com.calvator.car.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A floating picture button that can be dragged up and down between a top and a bottom limit and
 * sticks to the nearer side edge when let go. A touch that does not move is a click.
 */
public class FloatButton extends SimpleDraweeView {

    private int screenWidth;
    private int screenHeight;
    private int topHeight;
    private int bottomHeight;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;
    private final int touchSlop;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * The highest the button may be dragged to, in pixels from the top of its parent.
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /**
     * The lowest the button's top may be dragged to.
     */
    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * Shows the picture at url, sized from the ad space's width and height (a 750-wide design,
     * scaled to the screen width).
     */
    public void loadURL(String url, float width, float height) {
        int screen = screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && width > 0 && height > 0) {
            params.width = (int) (width * screen / 750f);
            params.height = (int) (height * screen / 750f);
            setLayoutParams(params);
        }
        setImageURI(url);
        setVisibility(View.VISIBLE);
    }

    /**
     * The height of the band the button moves in.
     */
    public int getTopToBottom() {
        int bottom = bottomHeight > 0 ? bottomHeight : screenHeight;
        return Math.max(0, bottom - topHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setX(startX + dx);
                    setY(clampY(startY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    stickToSide();
                    return true;
                }
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stickToSide();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float clampY(float y) {
        int bottom = bottomHeight > 0 ? bottomHeight : screenHeight - getHeight();
        if (y < topHeight) {
            return topHeight;
        }
        if (bottom > topHeight && y > bottom) {
            return bottom;
        }
        return y;
    }

    private void stickToSide() {
        if (screenWidth <= 0) {
            return;
        }
        float centre = getX() + getWidth() / 2f;
        float targetX = centre < screenWidth / 2f ? 0 : screenWidth - getWidth();
        animate().x(targetX).setDuration(200).start();
    }
}
