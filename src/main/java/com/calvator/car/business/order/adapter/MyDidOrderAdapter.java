/*
 * Binds each roadside order to a reused row view and uses the order's state string to decide which
 * buttons show and what they do. The state is read once per bind and drives three things: the
 * action button's visibility, its text and its tap target. The pay button depends on the same
 * state. Taps on refund rows start RoadsideAssistanceRefundDetailsActivity with the orderNo extra.
 * Every other tap goes to the listener with the bound position.
 */
package com.calvator.car.business.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.adpter.XYBaseAdapter;
import com.calvator.car.business.fenvomex.RoadsideAssistanceRefundDetailsActivity;
import com.calvator.car.business.fenvomex.res.MyRoadHelpsDataLists;

import java.util.Arrays;
import java.util.List;

import app.callback2.OrderListCallback;
import app.util.AppUtils;

/**
 * The user's roadside orders (MyAidOderFragment): service and state, rescue place, car, time and amount.
 * An unpaid order (state 1) can be cancelled or paid, one whose driver is on the way (3 to 6) can call
 * the driver (both through cancelClick, as RoadHelpPresenter.updateActionButton tells them apart), and a
 * refunding or refunded one (9, 10) opens its refund details.
 */
public class MyDidOrderAdapter extends XYBaseAdapter<MyRoadHelpsDataLists> {

    /**
     * States are matched with List.contains, which uses String.equals, so a value must equal one
     * of these strings exactly; "03" or " 3" falls through and hides the action button.
     */
    private static final List<String> DRIVER_STATES = Arrays.asList("3", "4", "5", "6");
    private static final List<String> REFUND_STATES = Arrays.asList("9", "10");

    /**
     * Receives the cancel, call and pay taps. It is never checked for null, so a null listener
     * fails only when a non-refund button is tapped.
     */
    private final OrderListCallback listener;

    public MyDidOrderAdapter(List<MyRoadHelpsDataLists> data, Context context, OrderListCallback listener) {
        super(data, context);
        this.listener = listener;
    }

    @Override
    public MyRoadHelpsDataLists getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_did_order, parent, false);
        }
        MyRoadHelpsDataLists item = getItem(position);
        String state = item.getState();
        ((TextView) convertView.findViewById(R.id.item_did_order_service)).setText(item.getServiceName());
        ((TextView) convertView.findViewById(R.id.item_did_order_state)).setText(item.getStateDesc());
        ((TextView) convertView.findViewById(R.id.item_did_order_place)).setText(item.getRescueLocation());
        ((TextView) convertView.findViewById(R.id.item_did_order_time)).setText(item.getPlateNumber() + "  " + item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.item_did_order_amount)).setText(AppUtils.formatYuan(AppUtils.formatNumber(item.getAmount())));
        TextView action = convertView.findViewById(R.id.item_did_order_action);
        // The current state and the refund flag are captured by the click lambdas below. A tap
        // therefore reports the state the row was bound with, even if the item changes later.
        boolean refund = REFUND_STATES.contains(state);
        // The action button is visible for state 1, 3 to 6, 9 or 10; for example, state "2" or a
        // null state hides it. Writing "1".equals(state) keeps a null state from throwing.
        action.setVisibility("1".equals(state) || DRIVER_STATES.contains(state) || refund ? View.VISIBLE : View.GONE);
        // The text is chosen in order: state 1 first, then refund, then call. For state 4, neither
        // of the first two applies, so the button reads did_order_call. Hidden rows still get a
        // text, which is never seen.
        action.setText("1".equals(state) ? R.string.did_order_cancel : refund ? R.string.did_order_refund : R.string.did_order_call);
        // A fresh listener replaces the previous one on each bind, because reused views would
        // otherwise keep the click target of an earlier position.
        action.setOnClickListener(v -> {
            if (refund) {
                context.startActivity(new Intent(context, RoadsideAssistanceRefundDetailsActivity.class).putExtra("orderNo", item.getOrderNo()));
            } else {
                // Passes the position captured at bind time along with the state, so the receiver
                // can tell a cancel (state 1) from a call (states 3 to 6).
                listener.cancelClick(position, state);
            }
        });
        View pay = convertView.findViewById(R.id.item_did_order_pay);
        // The pay listener is set even when the button is GONE; a GONE view receives no taps, so
        // only state 1 rows can reach confirmClick.
        pay.setVisibility("1".equals(state) ? View.VISIBLE : View.GONE);
        pay.setOnClickListener(v -> listener.confirmClick(position));
        return convertView;
    }
}
