// Replacement of library CycleViewPager2 (com.wangpeiyuan.cycleviewpager2, not served): a row of dots, the current page's in the selected colour.
package com.wangpeiyuan.cycleviewpager2.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class DotsIndicator extends View implements Indicator {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_CENTER = 2;
    public static final int DIRECTION_RIGHT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int selectedColor = 0xFFFFFFFF;
    private int unSelectedColor = 0x88FFFFFF;
    private float dotsPadding;
    private int leftMargin;
    private int bottomMargin;
    private int rightMargin;
    private int direction = DIRECTION_CENTER;
    private int pageCount;
    private int current;

    public DotsIndicator(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        radius = 3 * d;
        dotsPadding = 4 * d;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public void setDotsPadding(float dotsPadding) {
        this.dotsPadding = dotsPadding;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @NonNull
    @Override
    public View getIndicatorView() {
        int gravity = Gravity.BOTTOM | (direction == DIRECTION_LEFT ? Gravity.START : direction == DIRECTION_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (pageWidth() + 1), (int) (radius * 2 + 1), gravity);
        lp.setMargins(leftMargin, 0, rightMargin, bottomMargin);
        setLayoutParams(lp);
        return this;
    }

    private float pageWidth() {
        return pageCount <= 0 ? 0 : pageCount * radius * 2 + (pageCount - 1) * dotsPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 1) return;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == current ? selectedColor : unSelectedColor);
            canvas.drawCircle(radius + i * (radius * 2 + dotsPadding), radius, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageChanged(int pageCount, int currentPosition) {
        this.pageCount = pageCount;
        this.current = currentPosition;
        getIndicatorView();
        requestLayout();
        invalidate();
    }
}
