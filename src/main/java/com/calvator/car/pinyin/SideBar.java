/*
 * A vertical letter index view that paints each letter of its list in an equal-height row and
 * turns a touch's y position into a row index. dispatchTouchEvent and onDraw share selectedIndex.
 * While a finger is down, each newly entered row is reported to the listener, shown in the
 * optional hint TextView and repainted as highlighted. Lifting resets the index to -1 and hides
 * the hint.
 */
package com.calvator.car.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvator.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏
 */
public class SideBar extends View {
    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    public SideBar(Context context) {
        super(context);
        initColors(context);
    }

    public void initColors(Context context) {
        selectedColor = ContextCompat.getColor(context, R.color.cff5400);
        normalColor = ContextCompat.getColor(context, R.color.c222222);
    }

    /**
     * 选择改变监听
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * 选择改变
         *
         * @param s 选中的字母
         */
        void onTouchingLetterChanged(String s);
    }

    /**
     * 需要展示的指示字母
     */
    private List<String> letters = new ArrayList<>();
    /**
     * Row currently highlighted, or -1 when no finger is down; it also serves as the previous row,
     * so the listener fires only when the row changes.
     */
    private int selectedIndex = -1;
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    private int selectedColor;
    private int normalColor;
    private TextView hintView;

    private OnTouchingLetterChangedListener listener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Scales y to the row count and truncates. Height 520 with 26 letters and y 130 gives 6.5,
        // so row 6. Just above the top, y -10 gives -0.5, which also truncates to 0. Y at or past
        // the bottom gives size or more and is rejected below.
        int index = (int) (y / getHeight() * letters.size());

        switch (action) {
            // Only ACTION_UP and ACTION_CANCEL clear the selection and hide the hint; down, move
            // and every other action take the default branch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            }

            default:
                // Repeated move events inside one row send nothing; after a lift the -1 makes the
                // next touch fire even on the same letter.
                if (oldIndex != index) {
                    if (index >= 0 && index < letters.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters.get(index));
                        }

                        if (hintView != null) {
                            hintView.setText(letters.get(index));
                            hintView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = index;
                        invalidate();
                    }
                }
        }
        // Consuming every event keeps the whole gesture, through the final lift, coming to this
        // view.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.size() <= 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth(); //获取对应宽度
        // Integer division leaves any remainder unused at the bottom: 530 pixels over 26 letters
        // gives 20-pixel rows with 10 pixels left over.
        int singleHeight = height / letters.size();   //获得每个字母的高度

        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(normalColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            //选中的状态
            if (i == selectedIndex) {
                paint.setTextSize(40);
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }
            //x坐标等于中间-字符串宽度的一半.
            float singleWidth = paint.measureText(letters.get(i));
            float xPos = width / 2 - singleWidth / 2;

            // The baseline sits on the bottom edge of row i.
            canvas.drawText(letters.get(i), xPos, singleHeight * i + singleHeight, paint);

            // Reset wipes color, size and fake bold after each letter, which is why the loop sets
            // typeface, anti-aliasing and size again each time.
            paint.reset();
        }
    }

    /**
     * Copies into the view's own list; null or empty leaves it empty, so nothing is drawn and
     * touches select nothing.
     */
    public void setB(List<String> letters) {
        this.letters.clear();
        if (letters != null && letters.size() > 0) {
            this.letters.addAll(letters);
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

}
