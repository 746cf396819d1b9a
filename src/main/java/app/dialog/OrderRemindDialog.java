/*
 * Shows an order reminder dialog through the shared DialogHelper singleton. Close and confirm both
 * dismiss it, and confirm also opens the oil-store confirmation page for the order in
 * WebViewActivity.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.common.WebViewActivity;

import app.util.DialogHelper;
import app.util.UrlConfig;

public class OrderRemindDialog {

    private BaseActivity activity;

    public OrderRemindDialog(BaseActivity activity){
        this.activity = activity;
    }

    public void showOrderRemindDialog(final String orderNo) {
        // Only these two ids get the click handler; other views in the layout are not routed to
        // it.
        int[] childrenIds = new int[]{R.id.orderremind_close, R.id.orderremind_confirm};
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dialog_orderremind, null, false);
        DialogHelper.getInstance().showDialog(activity, R.style.MyDialogStyle, itemView, childrenIds, v -> onRemindButtonClicked(orderNo, v), null, false);
    }

    /**
     * Dismiss runs first for either button, so the dialog is already closed when confirm starts
     * the web page.
     */
    private void onRemindButtonClicked(String orderNo, View v) {
        DialogHelper.getInstance().dismiss();
        if (v.getId() == R.id.orderremind_confirm) {
            // orderNo is appended to the query string as given, with no encoding.
            WebViewActivity.startActivity(activity, UrlConfig.buildUrl("oil-store/confirm?orderNo=" + orderNo), null);
        }
    }
}
