/*
 * Walks the trip screens against the backend rule: the trips list per tab, order details, changing
 * the rider, the refund details and rider phone validation. Each test first creates its orders
 * directly in the backend's db through order(), and changes status or other fields on the returned
 * object. It then taps views and builds each next activity from the Intent the previous one's
 * shadow recorded, because a click only records that Intent. user is set before every test, and
 * the static MyStrokeActivity.isRefresh is read after an update.
 */
package com.calvator.car.business.transfer;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.transfer.res.ContactsData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fragment.ArgumentFragment;
import app.util.PrefsUtil;
import server.Orders;
import server.StandInRule;
import stroke.StrokeFragment;

/**
 * My trips (MyStrokeActivity) → a row → the order: an open order is changed (TransferUpdateOrderActivity, new
 * rider) at the stand-in; a refunded one shows its refund (TransferRefundDetailsActivity). Each trip tab lists
 * the orders of its state; a rider with a bad phone gets the stand-in's answer shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderActionsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private JsonObject user;

    @Before
    public void signIn() {
        user = backend.signIn("13800000000");
    }

    /**
     * Creates an order with fixed trip fields whose values are asserted later: the rider name and
     * phone are shown joined by a space, and the amount 120 appears as "¥120". Each call adds a
     * new order to the db.
     */
    private JsonObject order() {
        JsonObject fields = new JsonObject();
        fields.addProperty("serviceType", "2");
        fields.addProperty("startAdress", "静安寺");
        fields.addProperty("destination", "浦东国际机场T2");
        fields.addProperty("appointmentTime", "2099-01-20 10:00:00");
        fields.addProperty("riderName", "王小明");
        fields.addProperty("riderPhone", "13800000000");
        fields.addProperty("couponAmount", "120.00");
        return Orders.create(backend.db(), user, "9", "送机 浦东国际机场T2", 120, fields);
    }

    /** My trips, first tab, first row tapped: the order's screen. */
    private static TransferOrderDetailsActivity openFromTrips() throws Exception {
        // setup() takes the trips screen through create, start and resume; the list is the first
        // one found under its view pager.
        MyStrokeActivity trips = Robolectric.buildActivity(MyStrokeActivity.class).setup().get();
        ListView list = trips.findViewById(R.id.mystoreke_viewpager).findViewById(R.id.stroke_list);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.item_stroke).performClick();
        // The row tap only records this Intent, so the details screen is built from it by hand.
        Intent next = shadowOf(trips).getNextStartedActivity();
        return Robolectric.buildActivity(TransferOrderDetailsActivity.class, next).setup().get();
    }

    @Test
    public void anOpenOrderTakesANewRider() throws Exception {
        // The order has to exist before the trips screen is built, or the list would load without
        // it.
        JsonObject order = order();
        TransferOrderDetailsActivity details = openFromTrips();
        // An open order hides the refund entry; the refunded-order test checks the reverse, where
        // modify is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.transfer_order_details_refund).getVisibility());
        details.findViewById(R.id.transfer_order_details_modify).performClick();
        TransferUpdateOrderActivity update = Robolectric.buildActivity(TransferUpdateOrderActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("王小明 13800000000", ((TextView) update.findViewById(R.id.transfer_item_txt4)).getText().toString());

        update.findViewById(R.id.transfer_persion).performClick();
        ContactsData rider = new Gson().fromJson("{\"contactName\":\"李四\",\"contactPhone\":\"13900000000\"}", ContactsData.class);
        // Stands in for the rider picker returning: the Intent it started gets request code 999
        // and a ContactsData under "RIDER".
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivity(), 999, new Intent().putExtra("RIDER", rider));
        update.findViewById(R.id.transfer_updateorder_btn).performClick();
        // Submitting finishes the screen once the backend answers, so the assertions wait for
        // that.
        await(update::isFinishing);

        assertEquals("修改订单成功", ShadowToast.getTextOfLatestToast());
        // The backend updated the rider fields on the same order object, while appointmentTime
        // stays as created.
        assertEquals("李四", order.get("riderName").getAsString());
        assertEquals("13900000000", order.get("riderPhone").getAsString());
        assertEquals("2099-01-20 10:00:00", order.get("appointmentTime").getAsString());
        // A static flag that the update sets for the trips list.
        assertTrue(MyStrokeActivity.isRefresh);
    }

    /** Mine's trip card opens the paid trip by its number only (on the second page of the trips): its rows are shown. */
    @Test
    public void aTripOpenedByItsNumberShowsItsRows() throws Exception {
        // The first order is paid; the ten orders after it get createTime 10:00:00 through
        // 10:00:09, eleven orders in all.
        order().addProperty("status", Orders.PAID);
        for (int i = 0; i < 10; i++) {
            order().addProperty("createTime", "2099-01-01 10:00:0" + i);
        }
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        // The click below needs both the card view and its listener in place.
        await(() -> home.findViewById(R.id.my_strokeing_order) != null && home.findViewById(R.id.my_strokeing_order).hasOnClickListeners());
        // Drains the Intents started during startup, so the next one read is the one the card
        // opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        home.findViewById(R.id.my_strokeing_order).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // No serialized order is passed, so the details screen has to load the order by its
        // number.
        assertNull(next.getSerializableExtra("order"));
        TransferOrderDetailsActivity details = Robolectric.buildActivity(TransferOrderDetailsActivity.class, next).setup().get();
        TextView state = details.findViewById(R.id.transfer_order_details_state);
        // The state text is empty until the order has loaded.
        await(() -> state.length() > 0);
        assertEquals("待出行", state.getText().toString());
        assertEquals("送机", ((TextView) details.findViewById(R.id.transfer_order_details_type)).getText().toString());
        assertEquals("浦东国际机场T2", ((TextView) details.findViewById(R.id.transfer_order_details_end)).getText().toString());
        assertEquals("王小明 13800000000", ((TextView) details.findViewById(R.id.transfer_order_details_rider)).getText().toString());
        assertEquals("¥120", ((TextView) details.findViewById(R.id.transfer_order_details_amount)).getText().toString());
        StandInRule.assertOnScreen(state);
        StandInRule.assertOnScreen(details.findViewById(R.id.transfer_order_details_cancel));
    }

    /** The orders a trip tab lists. */
    private static int rows(MyStrokeActivity trips, int tab) {
        // Looks for the StrokeFragment whose ARG0 equals tab and returns -1 while that fragment
        // does not exist yet, which keeps the await below waiting.
        for (Fragment f : trips.getSupportFragmentManager().getFragments()) {
            if (f instanceof StrokeFragment && f.getArguments().getInt(ArgumentFragment.ARG0) == tab) {
                // Counts adapter items rather than child views, so the rows need not be laid out.
                return ((ListView) f.getView().findViewById(R.id.stroke_list)).getAdapter().getCount();
            }
        }
        return -1;
    }

    @Test
    public void eachTabListsItsOrders() throws Exception {
        // One open order and one paid order: ALL shows 2, PAYMENT 1, TRAVEL 1 and REFUND 0.
        order();
        order().addProperty("status", Orders.PAID);
        MyStrokeActivity trips = Robolectric.buildActivity(MyStrokeActivity.class).setup().get();
        // Waits until both ALL and TRAVEL have loaded before the other tabs are checked.
        await(() -> rows(trips, MyStrokeActivity.ALL) == 2 && rows(trips, MyStrokeActivity.TRAVEL) == 1);
        assertEquals(1, rows(trips, MyStrokeActivity.PAYMENT));
        assertEquals(1, rows(trips, MyStrokeActivity.TRAVEL));
        assertEquals(0, rows(trips, MyStrokeActivity.REFUND));
    }

    @Test
    public void aBadRiderPhoneShowsTheAnswer() throws Exception {
        AddEditRiderActivity rider = Robolectric.buildActivity(AddEditRiderActivity.class).setup().get();
        ((TextView) rider.findViewById(R.id.rider_name)).setText("王小明");
        ((TextView) rider.findViewById(R.id.rider_numer)).setText("1391234");
        StandInRule.assertOnScreen(rider.findViewById(R.id.add));
        rider.findViewById(R.id.add).performClick();
        // Runs pending work so the answer's toast has been posted before it is read.
        StandInRule.idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A rejected phone leaves the screen open.
        assertFalse(rider.isFinishing());
    }

    @Test
    public void aRefundedOrderShowsItsRefund() throws Exception {
        // The order is made paid with payChannel "2", then refunded in full through the Orders
        // helpers before the trips list loads it.
        JsonObject order = order();
        order.addProperty("status", Orders.PAID);
        order.addProperty("payChannel", "2");
        Orders.applyRefund(order, "行程有变");
        Orders.completeRefund(order);
        TransferOrderDetailsActivity details = openFromTrips();
        assertEquals(View.GONE, details.findViewById(R.id.transfer_order_details_modify).getVisibility());
        details.findViewById(R.id.transfer_order_details_refund).performClick();
        TransferRefundDetailsActivity refund = Robolectric.buildActivity(TransferRefundDetailsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView state = refund.findViewById(R.id.stateTex);
        // The refund state is filled in only after loading, so the test waits for non-empty text.
        await(() -> state.getText().length() > 0);

        assertEquals("微信支付到账处理中", state.getText().toString());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.contentLin).getVisibility());
        // The refund list is expected to show three rows for this order.
        assertEquals(3, ((ListView) refund.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
