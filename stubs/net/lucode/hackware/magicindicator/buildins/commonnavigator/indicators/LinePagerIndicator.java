// Replacement of library MagicIndicator (net.lucode.hackware.magicindicator, not served): a line drawn under the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private int selected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList.isEmpty() || selected >= mPositionDataList.size()) return;
        PositionData p = mPositionDataList.get(selected);
        float left, right;
        if (mMode == MODE_EXACTLY) {
            left = p.horizontalCenter() - mLineWidth / 2;
            right = p.horizontalCenter() + mLineWidth / 2;
        } else {
            left = p.mLeft + mXOffset;
            right = p.mRight - mXOffset;
        }
        mLineRect.set(left, getHeight() - mLineHeight - mYOffset, right, getHeight() - mYOffset);
        if (!mColors.isEmpty()) mPaint.setColor(mColors.get(selected % mColors.size()));
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * Ignored in this stub, so the line jumps on selection instead of sliding and blending colours
     * while the page scrolls, as in MagicIndicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * Both interpolators are ignored here; MagicIndicator uses them to pace the line's edges
     * during a scroll.
     */
    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }
}
