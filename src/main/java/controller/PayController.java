/*
 * Runs a bottom bar whose clicks and state pass through one owner. The constructor finds the
 * select-all box, the count text and the tip text, and wires two clicks to the ActionListener. The
 * owner pushes state back in: setPlate stores the plate, setSubstituteState sets the tip and the
 * flag and may report the plate through the callback, and refreshPay swaps in the checked list and
 * the box state. Each path ends in refresh(). Call setPlate before setSubstituteState, or the
 * plate is not reported.
 */
package controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.violation.entity.res.PeccancyQueryRes;

import java.util.ArrayList;
import java.util.List;

import app.callback2.ResultCallback2;
import app.fragment.ArgumentFragment;

/**
 * Bottom pay bar of the violation tab: select-all box (action "1", data = the new state), the
 * number of checked records, the proxy-service tip and the pay button (action "2", data = the
 * checked records).
 */
public class PayController {

    public interface ActionListener {
        void onAction(String action, Object data);
    }

    public final View rootView;
    private final ArgumentFragment fragment;
    private final ResultCallback2<String> onPlateChecked;
    private final CheckBox allSelect;
    private final TextView countText;
    private final TextView tipText;
    private ActionListener actionListener;
    private String plateNumber;
    private boolean substitute;
    /**
     * Starts empty and is kept non-null, because refreshPay turns null into a new list. This lets
     * refresh() call size() and means action "2" never sends null.
     */
    private List<PeccancyQueryRes.PeccancyDetailsBean> checkData = new ArrayList<>();

    public PayController(ArgumentFragment fragment, View rootView, ResultCallback2<String> onPlateChecked) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.onPlateChecked = onPlateChecked;
        allSelect = rootView.findViewById(R.id.query_violations_pay_all);
        countText = rootView.findViewById(R.id.query_violations_pay_count);
        tipText = rootView.findViewById(R.id.query_violations_pay_tip);
        // isChecked() is read inside the click, after the box has already toggled, so the listener
        // gets the new state. Clicks before setActionListener are dropped.
        allSelect.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAction("1", allSelect.isChecked());
            }
        });
        rootView.findViewById(R.id.query_violations_pay_btn).setOnClickListener(v -> {
            if (actionListener != null) {
                // Sends the list object last given to refreshPay, as it is at click time.
                actionListener.onAction("2", checkData);
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPlate(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * Shows the bar only when the car's records can be paid through the proxy service; the plate
     * whose tip is shown is reported back.
     */
    public void setSubstituteState(boolean substitute, String tip) {
        this.substitute = substitute;
        tipText.setText(tip);
        // A null or empty tip hides the text view, so "" gives GONE rather than an empty line.
        tipText.setVisibility(tip == null || tip.isEmpty() ? View.GONE : View.VISIBLE);
        // The plate is reported only when the flag is true and a non-empty plate is already set. A
        // plate set after this call waits for the next call.
        if (substitute && plateNumber != null && !plateNumber.isEmpty()) {
            onPlateChecked.getOneT(plateNumber);
        }
        refresh();
    }

    public void refreshPay(List<PeccancyQueryRes.PeccancyDetailsBean> checkData, boolean isAllSelect) {
        this.checkData = checkData != null ? checkData : new ArrayList<>();
        allSelect.setChecked(isAllSelect);
        refresh();
    }

    public void refresh() {
        // The whole bar hides whenever the flag is false, whatever the checked count is.
        rootView.setVisibility(substitute ? View.VISIBLE : View.GONE);
        countText.setText(String.valueOf(checkData.size()));
    }
}
