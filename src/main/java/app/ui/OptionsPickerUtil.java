package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.calvator.car.base.activity.BaseActivity;

import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;

/**
 * The boarding time picker of the airport transfer forms: day, hour and minute from now to 30 days
 * ahead. The listener gets the shown text, the "yyyy-MM-dd HH:mm:ss" text and the time in ms.
 */
public class OptionsPickerUtil {

    public interface OnDateSelectListener {
        void onDateSelect(String text, String dateTime, long millis);
    }

    private final TimePickerView picker;
    private OnDateSelectListener listener;

    public OptionsPickerUtil(BaseActivity activity, ViewGroup decorView) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 30);
        picker = new TimePickerBuilder(activity, this::onTimeSelected)
                .setDecorView(decorView)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(start)
                .setRangDate(start, end)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    private void onTimeSelected(Date date, View v) {
        if (listener != null && date != null) {
            listener.onDateSelect(DateUtils.formatDateWithPattern(date, "MM月dd日 HH:mm"),
                    DateUtils.formatDateWithPattern(date, DateUtils.DATE_TIME), date.getTime());
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The picker starts at the current time when reset is true, else at the last choice.
     */
    public void show(boolean reset) {
        if (reset) {
            picker.setDate(Calendar.getInstance());
        }
        picker.show();
    }
}
