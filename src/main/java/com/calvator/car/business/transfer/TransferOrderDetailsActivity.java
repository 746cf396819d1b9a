/*
 * Shows one transfer order, taken either straight from a handed-over TransferOrderInfo or found by
 * searching the trip list. showOrder(null) starts load(1), and each page reaches findOrder through
 * the view model's result. findOrder then either shows the match or asks for the next page. page
 * holds the last page asked for, so the next request is page + 1. The static isRefresh flag,
 * shared by every instance, makes onRestart run the search again.
 */
package com.calvator.car.business.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.javabean.BaseListTDataRes;
import com.calvator.car.business.transfer.res.TransferOrderInfo;
import com.calvator.car.business.user.login.LogInActivity;

import app.fragment.ArgumentFragment;
import app.transfer.TransferOrderListViewModel;
import app.util.AppUtils;

/**
 * description: 接送机订单详情 (opened by order number, then found in the user's trips, or from the trip list with
 * the order): the trip's rows; an open order (state 0 unpaid, 1 paid) can be changed or cancelled, a refunded one
 * (3 applied, 4 refunded) shows its refund)
 */
public class TransferOrderDetailsActivity extends BaseActivity {

    /** set by the cancel and update screens; the details are shown again on restart */
    public static boolean isRefresh = false;

    private String orderNo;
    /**
     * The last requested page. load sets it before asking, so findOrder knows which page its data
     * belongs to. Example: a match on page 3 takes requests for pages 1, 2 and 3.
     */
    private int page;

    public static void startActivity(BaseActivity activity, String orderNo) {
        // When the user is logged out, only the login screen opens, and this method does not start
        // the details afterwards.
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        activity.startActivity(TransferOrderDetailsActivity.class, bundle);
    }

    public static void startActivityByFragment(ArgumentFragment fragment, String orderNo) {
        startActivityByFragment(fragment, orderNo, null);
    }

    public static void startActivityByFragment(ArgumentFragment fragment, String orderNo, TransferOrderInfo order) {
        if (!AppUtils.isLoggedIn()) {
            LogInActivity.startAct(fragment);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        // order may be null, as the two-argument overload passes it, which makes initViews fall
        // back to the paged search.
        bundle.putSerializable("order", order);
        fragment.startActivity(TransferOrderDetailsActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_order_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Cleared on creation, so a flag left over from earlier does not cause a reload on this
        // screen's first restart.
        isRefresh = false;
        setTitle(R.string.transfer_details_title);
        orderNo = getString("orderNo");
        // The observer is registered before showOrder, which may start the first load.
        getViewModel(TransferOrderListViewModel.class).getResult().observe(this, this::findOrder);
        showOrder((TransferOrderInfo) getSerializable("order"));
    }

    /** Looks the order up in the user's trips, page by page, when it was not handed over. */
    private void load(int pageIndex) {
        page = pageIndex;
        getViewModel(TransferOrderListViewModel.class).loadOrders(pageIndex, MyStrokeActivity.ALL);
    }

    private void findOrder(BaseListTDataRes<TransferOrderInfo> data) {
        // Null data or a null list ends the search silently, and the screen then shows only the
        // order number.
        if (data == null || data.getList() == null) {
            return;
        }
        for (TransferOrderInfo order : data.getList()) {
            if (TextUtils.equals(orderNo, order.getOrderNo())) {
                showOrder(order);
                return;
            }
        }
        // When no page holds the number, the search stops after the last page and the detail rows
        // stay unfilled.
        if (data.isHasNextPage()) {
            load(page + 1);
        }
    }

    private void show(int id, boolean shown, View.OnClickListener click) {
        findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        findViewById(id).setOnClickListener(click);
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void showOrder(TransferOrderInfo order) {
        // The number is written first, so it shows even while the order is still being looked up.
        setText(R.id.transfer_order_details_orderno, orderNo);
        if (order == null) {
            load(1);
            return;
        }
        String state = order.getState();
        setText(R.id.transfer_order_details_type, order.getServiceTypeNameByOrder(getResources()));
        setText(R.id.transfer_order_details_start, order.getStartAdress());
        setText(R.id.transfer_order_details_end, order.getDestination());
        setText(R.id.transfer_order_details_time, order.getAppointmentTime());
        // Drop-off orders hide the flight row; every other order shows it.
        findViewById(R.id.transfer_order_details_flight_row).setVisibility(order.isDropOff() ? View.GONE : View.VISIBLE);
        setText(R.id.transfer_order_details_flight, order.getFlightNum());
        setText(R.id.transfer_order_details_rider, order.getRiderNameAndRiderPhone());
        // The amount row shows couponAmount, formatted first by formatNumber and then by
        // formatYuan.
        setText(R.id.transfer_order_details_amount, AppUtils.formatYuan(AppUtils.formatNumber(order.getCouponAmount())));
        // Precondition: state must be a decimal index into R.array.transfer_order_state, for
        // example "3" picks the fourth entry. A non-number, or an index past the end of the array,
        // throws.
        setText(R.id.transfer_order_details_state, getResources().getStringArray(R.array.transfer_order_state)[Integer.parseInt(state)]);
        // Only states 0 and 1 can be changed or cancelled; every other state hides both buttons.
        boolean open = "0".equals(state) || "1".equals(state);
        show(R.id.transfer_order_details_modify, open, v -> TransferUpdateOrderActivity.startActivity(self, order));
        show(R.id.transfer_order_details_cancel, open, v -> TransferCancelOrderActivity.startActivity(self, order));
        // Refund states 3 and 4 show the refund button, which passes only the order number to the
        // refund screen.
        show(R.id.transfer_order_details_refund, "3".equals(state) || "4".equals(state),
                v -> startActivity(new Intent(self, TransferRefundDetailsActivity.class).putExtra("orderNo", orderNo)));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Passing null forces the paged search even when an order was handed over, so the rows
        // come from fresh data. The flag is then cleared so that the next restart does not repeat
        // the search.
        if (isRefresh) {
            showOrder(null);
            isRefresh = false;
        }
    }
}
