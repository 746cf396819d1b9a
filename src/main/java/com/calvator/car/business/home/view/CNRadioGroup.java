/*
 * LinearLayout acting as a radio group for CompoundButtons at any depth. After inflation,
 * bindButtons walks the tree, records an initially checked button and gives each button one shared
 * listener. When a button becomes checked, setCheckedId unchecks the previous one and notifies the
 * group's listener. checkedId is the one piece of state tying these steps together.
 */
package com.calvator.car.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit inside nested layouts (a tab button next to its badge dot):
 * checking one button unchecks the others and reports the checked id.
 */
public class CNRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CNRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * This is set only while setCheckedId unchecks the old button, so childListener ignores that
     * change made in code.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(button.getId());
    };

    public CNRadioGroup(Context context) {
        super(context);
    }

    public CNRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    /**
     * Buttons are bound only here, at inflation, so a button added later never reports to the
     * group. If several buttons start checked, the last one in tree order becomes checkedId.
     */
    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) child;
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
                button.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedId(int id) {
        int previous = checkedId;
        checkedId = id;
        if (previous != View.NO_ID && previous != id) {
            // findViewById searches this group's subtree and returns the first match, so button
            // ids must be unique within it.
            View old = findViewById(previous);
            if (old instanceof CompoundButton) {
                protectFromCheckedChange = true;
                ((CompoundButton) old).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public int getCheckId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
