/*
 * Draws seven weekday labels, Sunday first, each centred in one of seven equal columns across the
 * padded width, with their baselines chosen so the glyphs sit in the vertical middle. Text color
 * and size come from styled attributes when the view is created; the typeface is applied to the
 * paint only at draw time. Under an AT_MOST spec the view sizes itself from the width of the first
 * label.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.calvator.car.R;

public class WeekView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sunday comes first; onDraw divides by a fixed 7, so the array must hold exactly seven
     * labels.
     */
    private String[] dayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private int textSize;

    private int textColor;

    /**
     * Width of the first label in the current paint, used by onMeasure as both column width and
     * height. It is recomputed only in setTextSize.
     */
    private float charWidth;

    private Typeface typeface;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, 0 for color and 1 for size, so they depend on the
        // attribute order in the WeekView styleable.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeekView);
        int color = array.getColor(0, Color.BLACK);
        setTextColor(color);

        // A missing size gives -1, which onDraw treats as "leave the paint's size as it is".
        int size = array.getDimensionPixelSize(1, -1);
        setTextSize(size);

        // The TypedArray must be recycled once the values are read.
        array.recycle();

    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skipping the -1 case keeps the paint's existing size instead of applying a negative one.
        if (textSize != -1) {
            paint.setTextSize(textSize);
        }

        // setTypeface only stores the typeface, so it reaches the paint here, at draw time.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);

        // Integer division drops the remainder: a 703px content width gives 100px columns and
        // leaves 3px empty at the right.
        int dayWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        for (int i = 0; i < dayNames.length; i++) {
            String text = dayNames[i];
            // Centres each label in its column: with 100px columns and a 30px label, column 0
            // starts at 35 plus the left padding.
            int x = dayWidth * i + (dayWidth - (int) paint.measureText(text)) / 2 + getPaddingLeft();
            // Since ascent is negative, subtracting the average of ascent and descent puts the
            // glyphs' vertical middle at the centre of the padded height.
            int y = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - (paint.ascent() + paint.descent()) / 2) + getPaddingTop();
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST wraps, to seven first-label widths plus padding; EXACTLY and UNSPECIFIED
        // both take the spec size as given.
        int width = widthMode == MeasureSpec.AT_MOST ? (int)(charWidth * dayNames.length) + getPaddingLeft() + getPaddingRight() : widthSize;
        // The wrapped height reuses the first label's width, not a measured line height.
        int height = heightMode == MeasureSpec.AT_MOST ? (int)charWidth + getPaddingTop() + getPaddingBottom() : heightSize;
        setMeasuredDimension(width, height);
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        // The color is stored for onDraw but no redraw is requested, so a runtime change shows at
        // the next invalidate.
        paint.setColor(textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        // charWidth is measured with whatever typeface the paint holds at this moment, which is
        // the default until onDraw has run once.
        this.charWidth = paint.measureText(dayNames[0]);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // Only a redraw is requested, not a new layout, so a typeface change does not update the
        // measured size or charWidth.
        invalidate();
    }
}
