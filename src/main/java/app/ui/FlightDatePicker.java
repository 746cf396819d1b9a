/*
 * Wraps a year-month-day wheel picker attached to a given ViewGroup, preset to tomorrow and
 * limited to a range from the current moment to a fixed end day. The picker is built once in the
 * constructor and shown only by setSelectedDate. A confirmed choice reaches the listener as both a
 * yyyy-MM-dd string and the Date.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.calvator.car.business.transfer.SelectFlightActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.view.TimePickerView;

public class FlightDatePicker {

    private SelectFlightActivity activity;
    private TimePickerView picker;
    private OnDateSelectedListener listener;

    public FlightDatePicker(SelectFlightActivity activity, final ViewGroup viewGroup) {
        this.activity = activity;

        //当前默认时间为明天
        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
        //当前时间戳
        Calendar currentCalendar = Calendar.getInstance();
        //最大时间
        Calendar endDateCalendar = Calendar.getInstance();
        // The upper bound is a fixed calendar day, not relative to today; its time of day keeps
        // the current time.
        endDateCalendar.set(2027, 2, 28);
        // onTimeSelected is the builder's confirm callback, and only the year, month and day
        // wheels are shown.
        picker = new TimePickerBuilder(activity, this::onTimeSelected)
                .setDecorView(viewGroup)
                .setType(new boolean[]{true, true, true, false, false, false})// 年月日时分秒 的显示与否
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(18)//标题文字大小
                .setSubCalSize(20)//确定取消按钮大小
                .setTitleBgColor(0xffafb5b7)//标题背景颜色
                .setSubmitColor(0xff5d5d5d)//确定按钮文字颜色
                .setLineSpacingMultiplier(1.6f)
                .setTitleColor(0xffffffff)//字体颜色
                .setBgColor(0xffffffff)//背景颜色
                .setTextColorCenter(0xff333333)//滚轮文字颜色
                .setCancelColor(0xff999999)
                .setDate(tomorrowCalendar)//默认选中为今天的后一日
                .setRangDate(currentCalendar, endDateCalendar)//设置最大时间和今天
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    private void onTimeSelected(Date date, View v) {
        // With no listener set, the choice is dropped, so the listener must be set before the user
        // can confirm.
        if (listener != null) {
            String currentDateStr = DateUtils.formatDateWithPattern(date, "yyyy-MM-dd");
            listener.onDateSelected(currentDateStr, date);
        }
    }

    public String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call with the default locale, so no formatter
        // state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        // Hides the picker but keeps the instance, so a later setSelectedDate shows the same
        // picker again.
        picker.dismiss();
    }

    /**
     * A null date skips the preset, but the picker is shown either way.
     */
    public void setSelectedDate(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            picker.setDate(calendar);
        }
        picker.show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String dateStr, Date date);
    }
}
