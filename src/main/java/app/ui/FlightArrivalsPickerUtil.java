package app.ui;

import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.calvator.car.base.activity.BaseActivity;

/**
 * The pickup time choice of the airport transfer pickup form: how long after the flight lands the
 * driver waits. The listener gets the shown text, the minutes after landing and the chosen index.
 */
public class FlightArrivalsPickerUtil {

    public interface OnFlightArrivalSelectListener {
        void onFlightArrivalSelect(String text, int minutes, int index);
    }

    private static final int[] MINUTES = {0, 30, 60, 90, 120};

    private final BaseActivity activity;
    private OnFlightArrivalSelectListener listener;

    public FlightArrivalsPickerUtil(BaseActivity activity, ViewGroup decorView) {
        this.activity = activity;
    }

    public void setOnFlightArrivalSelectListener(OnFlightArrivalSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String[] items = new String[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++) {
            items[i] = MINUTES[i] == 0 ? "航班落地时" : "航班落地后" + MINUTES[i] + "分钟";
        }
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onFlightArrivalSelect(items[which], MINUTES[which], which);
                    }
                })
                .show();
    }
}
