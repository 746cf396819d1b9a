/*
 * A text button that toggles a checked flag on each click and redraws its rounded background and
 * text color from its enabled and checked state. Any change through setCheck, setEnabled or a
 * click calls setStyle. In setStyle, disabled takes priority over checked. After the flag changes,
 * the optional CheckListener is told about the view.
 */
package com.calvator.car.business.maintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calvator.car.R;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;

import display.DensityUtil;

/**
 * 自定义的 SelectBtnView
 */
public class SelectBtnView extends BLTextView implements View.OnClickListener {
    /**
     * Checked state. It only changes the look through setStyle and is independent of enabled.
     */
    private boolean isCheck = false;
    private CheckListener mOnCheckListener;

    public SelectBtnView(Context context) {
        super(context);
        initBtn();
    }

    private void initBtn() {
        // The view is its own click listener; calling setOnClickListener from outside would
        // replace it and stop the toggling.
        this.setOnClickListener(this);
    }

    public SelectBtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBtn();
    }

    public SelectBtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBtn();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        // Setting the flag restyles at once, even if the value did not change.
        isCheck = check;
        setStyle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Restyling here makes the disabled look appear as soon as the view is disabled, and the
        // checked or plain look return on enable.
        super.setEnabled(enabled);
        setStyle();
    }

    //开启绑定点击事件
    public void setOnCheckListener(CheckListener listener) {
        mOnCheckListener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!isCheck);
        setStyle();
        // The listener runs after the flag and style are updated, so isCheck() inside the callback
        // already returns the new value. Android does not deliver clicks to a disabled view, so
        // this does not fire while disabled.
        if (mOnCheckListener != null) {
            mOnCheckListener.OnCheckListener(this);
        }
    }

    public interface CheckListener {
        void OnCheckListener(SelectBtnView view);
    }

    /**
     * Builds a fresh drawable on every call: a 5dp rounded rectangle whose fill, stroke and text
     * color come from the first matching case.
     */
    public void setStyle() {
        DrawableCreator.Builder builder = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(5));
        // Disabled is tested first, so a checked but disabled button looks disabled; it shares the
        // unchecked fill and zero stroke but has its own text color.
        if (!isEnabled()) {
            builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8f8f8));
            builder.setStrokeWidth(DensityUtil.dp2pxFloat(0f));
            builder.setStrokeColor(getContext().getResources().getColor(R.color.transparent));
            setTextColor(getContext().getResources().getColor(R.color.c80333333));
        } else if (isCheck) {
            builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cfffaf7));
            builder.setStrokeWidth(DensityUtil.dp2pxFloat(0.5F));
            builder.setStrokeColor(getContext().getResources().getColor(R.color.cff712c));
            setTextColor(getContext().getResources().getColor(R.color.cff5400));
        } else {
            builder.setSolidColor(ContextCompat.getColor(getContext(), R.color.cf8f8f8));
            builder.setStrokeWidth(DensityUtil.dp2pxFloat(0f));
            builder.setStrokeColor(getContext().getResources().getColor(R.color.transparent));
            setTextColor(getResources().getColor(R.color.c222222));
        }
        setBackground(builder.build());
    }

}
