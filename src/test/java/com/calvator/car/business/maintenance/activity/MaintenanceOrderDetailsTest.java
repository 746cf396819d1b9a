/*
 * Drives the maintenance order detail screen end to end under Robolectric against the StandInRule
 * backend. signIn runs first, so order() can create an order owned by that user. openFromOrderList
 * then builds the orders list, clicks the row, and builds the detail activity from the intent the
 * list started. await and settle pump the main looper with short sleeps, because the app's
 * responses are posted back from other threads. layout gives the window real sizes so rows are
 * bound and on-screen checks mean something. withText finds a view by its exact text, and next
 * picks one screen out of the started intents.
 */
package com.calvator.car.business.maintenance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.order.OrdersActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsUtil;
import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * The maintenance order detail, opened from the order list row: an unpaid order shows its booked
 * time, pay and cancel; pay opens the pay page, cancel asks and cancels it at the stand-in, and the cancelled order offers
 * delete, which removes it and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceOrderDetailsTest {

    /**
     * signIn, db() and assertOnScreen all go through this rule.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's record; order() passes it to Orders.create as the order's owner.
     */
    private JsonObject user;

    @Before
    public void signIn() {
        // Runs before each test, so the app has a session before any screen loads.
        user = backend.signIn("13800000000");
    }

    /**
     * unpaidOrderPaysOrCancelsThenDeletes reads status from the returned object after cancelling,
     * and usedOrderShowsItsVoucherCode sets status on it before the screens load.
     */
    private JsonObject order() {
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1003");
        fields.addProperty("serviceCode", "9090");
        fields.addProperty("plateNumber", "沪A12345");
        fields.addProperty("appointment", "2026-12-18 10:00-12:00");
        fields.addProperty("maintainType", "1");
        // The title's store part, "静安养护店", is the exact text openFromOrderList searches for in the
        // list.
        return Orders.create(backend.db(), user, "3", "静安养护店 小保养", 349, fields);
    }

    /**
     * Clicks the positive button of the newest AlertDialog; the null check fails at once if the
     * click that should ask did not open a dialog.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Sends "0" as ARG_1 to the orders list, finds this order's row, and clicks it. It checks that
     * the order number travels as ARG_1, then builds the detail screen. It returns only after the
     * order number is shown and the reload window has passed.
     */
    private MaintenanceOrderDetailsActivity openFromOrderList(String orderNo) throws Exception {
        Bundle args = new Bundle();
        args.putString("ARG_1", "0");
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtras(args)).setup().get();
        // the list row of a maintenance order shows its store
        await(() -> {
            // The list is laid out again on every poll, because its RecyclerView binds rows only
            // after measure and layout.
            layout(orders);
            return withText(orders.getWindow().getDecorView(), "静安养护店") != null;
        });
        View row = withText(orders.getWindow().getDecorView(), "静安养护店");
        // Climbs from the matched TextView through its parents to the row root with id order_item,
        // which is the view that handles the click.
        while (row.getId() != R.id.order_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = next(orders, MaintenanceOrderDetailsActivity.class);
        // ARG_1 must hold exactly the order number that order() created.
        assertEquals(orderNo, next.getExtras().getSerializable("ARG_1"));
        MaintenanceOrderDetailsActivity detail = Robolectric.buildActivity(MaintenanceOrderDetailsActivity.class, next).setup().get();
        await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.maintenance_order_orderno)).getText().toString()));
        // Lets the reload guard expire, so the refresh that follows the later cancel is not
        // ignored and the delete button can appear.
        settle();
        return detail;
    }

    @Test
    public void unpaidOrderPaysOrCancelsThenDeletes() throws Exception {
        JsonObject o = order();
        String orderNo = o.get("orderNo").getAsString();
        MaintenanceOrderDetailsActivity detail = openFromOrderList(orderNo);
        assertEquals(orderNo, ((TextView) detail.findViewById(R.id.maintenance_order_orderno)).getText().toString());
        // An order in this state offers pay and cancel; delete stays hidden until it is cancelled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.maintenance_payment_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.maintenance_cancel_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.maintenance_del_btn).getVisibility());
        // the booked time and the buttons are drawn in the window
        assertEquals("2026-12-18 10:00-12:00", ((TextView) detail.findViewById(R.id.maintenance_order_time)).getText().toString());
        // Checks that the view falls inside the drawn window, not only that its text is set.
        StandInRule.assertOnScreen(detail.findViewById(R.id.maintenance_order_time));
        StandInRule.assertOnScreen(detail.findViewById(R.id.maintenance_payment_btn));

        // pay: the pay page for this order (payment stand-ins answer unpaid)
        detail.findViewById(R.id.maintenance_payment_btn).performClick();
        // Only the next started intent is checked; its URI must contain the order number
        // somewhere.
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertTrue(pay.toUri(0), pay.toUri(0).contains(orderNo));

        // cancel: asked, sent, the order is cancelled and the page now offers delete
        detail.findViewById(R.id.maintenance_cancel_btn).performClick();
        // Cancel is sent only after the dialog is confirmed.
        confirm();
        // The delete button becoming visible is the signal that the cancel response has arrived
        // and the page has reloaded.
        await(() -> detail.findViewById(R.id.maintenance_del_btn).getVisibility() == View.VISIBLE);
        settle();
        // The order object now carries Orders.CANCELLED, and cancel is hidden once delete is
        // offered.
        assertEquals(Orders.CANCELLED, o.get("status").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.maintenance_cancel_btn).getVisibility());

        // delete: gone at the stand-in, the page closes
        detail.findViewById(R.id.maintenance_del_btn).performClick();
        confirm();
        // The page finishing marks the end of the delete; the order must then be gone from the
        // orders array.
        await(detail::isFinishing);
        assertNull(Db.find(backend.db().array("orders"), "orderNo", orderNo));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void usedOrderShowsItsVoucherCode() throws Exception {
        JsonObject o = order();
        // The status is set before opening, so both the list and the detail screen load the order
        // as finished.
        o.addProperty("status", Orders.FINISHED);
        String orderNo = o.get("orderNo").getAsString();
        MaintenanceOrderDetailsActivity detail = openFromOrderList(orderNo);
        // The voucher text is "券码：" followed by the order number and "-1". For order number N the
        // expected text is "券码：N-1", matched exactly.
        View code = withText(detail.getWindow().getDecorView(), "券码：" + orderNo + "-1");
        assertNotNull(code);
        // Asks the parents to scroll the whole view into the window at once, so the on-screen
        // check holds even when the code starts below the visible area.
        code.requestRectangleOnScreen(new android.graphics.Rect(0, 0, code.getWidth(), code.getHeight()), true); // scrolled to
        StandInRule.assertOnScreen(code);
    }

    /** Runs the main looper until the condition holds (the app's requests come back on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 50 ms, about 5 s. Each round runs posted main-thread work, then
        // sleeps so background threads can post more.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(condition.call());
    }

    /** A screen ignores a reload for 800 ms after its last load: let that pass. */
    static void settle() throws Exception {
        // 20 rounds of 50 ms make about 1000 ms, which is longer than the 800 ms guard.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor to 1080 by 1920, so children get real sizes and lists
        // create their rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    static View withText(View view, String text) {
        // Whole-text equality, not a substring match; contentEquals also accepts styled
        // CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search in child order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent next(Activity from, Class<?> screen) {
        Intent intent;
        // Each call removes the intent it returns, so intents for other screens are used up. A
        // second lookup for the same screen will not find an intent that was already taken.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Reached when the queue runs empty without a match.
        throw new AssertionError(screen.getName() + " was not started");
    }
}
