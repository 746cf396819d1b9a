// Replacement of library Android-PickerView (com.bigkoo.pickerview, not on Maven Central): a date picker laid
// over the bottom of its decor view, with year/month/day wheels (NumberPickers) kept inside the date range, a
// cancel and a confirm button; confirm hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final ViewGroup decorView;
    private final FrameLayout root;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private boolean showing;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        this.decorView = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) options.context).getWindow().getDecorView();
        root = new FrameLayout(options.context);
        root.setBackgroundColor(0x60000000);
        root.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(options.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(options.bgColor);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = button(options.cancelText, options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(options.submitText, options.submitColor);
        submit.setOnClickListener(v -> {
            if (options.listener != null) options.listener.onTimeSelect(getDate().getTime(), v);
            dismiss();
        });
        View space = new View(options.context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(options.context);
        year = wheel(wheels, options.type[0]);
        month = wheel(wheels, options.type[1]);
        day = wheel(wheels, options.type[2]);
        panel.addView(wheels);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        month.setOnValueChangedListener((p, o, n) -> limit());
        year.setOnValueChangedListener((p, o, n) -> limit());
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private TextView button(String text, int color) {
        TextView t = new TextView(options.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        int pad = (int) (15 * options.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        return t;
    }

    private NumberPicker wheel(LinearLayout parent, boolean shown) {
        NumberPicker p = new NumberPicker(options.context);
        p.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Keeps the wheels inside the range and the day inside the month. */
    private void limit() {
        Calendar start = options.startDate, end = options.endDate;
        year.setMinValue(start != null ? start.get(Calendar.YEAR) : 1900);
        year.setMaxValue(end != null ? end.get(Calendar.YEAR) : 2100);
        int y = year.getValue();
        month.setMinValue(start != null && y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(end != null && y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = start != null && y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = end != null && y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1;
        day.setMinValue(startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(endMonth ? end.get(Calendar.DAY_OF_MONTH) : max);
    }

    public void setDate(Calendar date) {
        year.setMinValue(1900);
        year.setMaxValue(2100);
        year.setValue(date.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(date.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        limit();
    }

    public Calendar getDate() {
        Calendar c = Calendar.getInstance();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c;
    }

    public void show() {
        if (showing) return;
        showing = true;
        decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        decorView.removeView(root);
    }
}
