/*
 * Creates an unpaid order directly in the backend's db and reaches it as a user would: home, Mine
 * tab, all orders, newest row. It then checks which detail screen opens and what it shows, and
 * that pay, cancel and delete act on the stored order. await is the polling loop behind every wait
 * here, and settle builds on it to outlast the screens' busy window. The order number returned by
 * Orders.create links the db record, the screen text and the cashier URL. Cancel must come before
 * delete, with a settle between them.
 */
package com.calvator.car.business.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.order.OrdersActivity;
import com.calvator.car.business.savingscard.SavingsCardOrderDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import order.list.OrderListFragment;
import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * A phone top-up order (PhoneBillDetailActivity) and a savings-card order
 * (SavingsCardOrderDetailsActivity), each opened from its row in the Mine tab's order list: pay opens
 * the cashier (it stays unpaid), cancel closes the order, delete removes it and leaves the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpOrdersTest {

    /**
     * Public, as JUnit requires for a rule; the tests reach its db through backend.db().
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user, in whose name the orders are created and looked up.
     */
    private JsonObject user;

    /**
     * Polls at most 300 rounds, about 6 s in all: each round idles the main looper so posted work
     * runs, then sleeps 20 ms so background replies can arrive. The closing idle runs whatever the
     * last round delivered. A timeout returns quietly, and the caller's next assertion is what
     * fails.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() {
        user = backend.signIn("13800000000");
    }

    /** A screen's request view model stays "loading" for at least 800 ms and drops requests meanwhile. */
    public static void settle() throws InterruptedException {
        // 1000 ms clears the 800 ms window with 200 ms to spare, well inside await's limit of
        // about 6 s.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Mine tab → all orders → the newest row (the order made in the test); returns the screen it starts. */
    private Intent openNewestOrder() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // A condition that is never true makes await run all 300 rounds, giving the home screen's
        // startup work time to finish.
        await(() -> false);
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        // Runs the fragment switch posted by the tab click, so the Mine fragment exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        // Each call pops one recorded start, so the empty loop drains every screen opened during
        // startup and the next one read is the all-orders screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        mine.getView().findViewById(R.id.my_allorder).performClick();
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda store the list it found, since captured locals must
        // be effectively final.
        RecyclerView[] rv = new RecyclerView[1];
        // At least three rows must be loaded before the top one is tapped.
        await(() -> (rv[0] = list(orders)) != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() >= 3);
        // An exact measure and layout bind rows so getChildAt returns views; child 0 is the newest
        // order, the one this test just created.
        rv[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv[0].layout(0, 0, 1080, 4000);
        rv[0].getChildAt(0).findViewById(R.id.order_item).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    /**
     * Several page fragments can exist at once. Only the resumed one whose list type equals the
     * current page plus one is the list on screen; for example, page 0 matches type "1". Returns
     * null until that fragment is ready, which makes the caller's await try again.
     */
    private static RecyclerView list(OrdersActivity orders) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.isResumed() && f.getView() != null
                    && ((OrderListFragment) f).getOrderListType().equals(String.valueOf(orders.viewPager.getCurrentItem() + 1))) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        return null;
    }

    /** The texts of the row that holds the value, its caption first, e.g. "实付金额¥48". */
    public static String row(Activity a, int valueId) {
        android.view.ViewGroup row = (android.view.ViewGroup) a.findViewById(valueId).getParent();
        StringBuilder texts = new StringBuilder();
        // Only TextView children are joined, in layout order; buttons extend TextView, so the copy
        // button's text ends the order-number row.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView) texts.append(((TextView) row.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String status(String orderNo) {
        return Orders.find(backend.db(), user, orderNo).get("status").getAsString();
    }

    @Test
    public void phoneTopUpOrderPayCancelDelete() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("chargePhone", "13900000000");
        fields.addProperty("sellPrice", "50.00");
        // Type 8 reappears as orderType in the cashier URL; 48 is the amount paid against the
        // 50.00 sell price.
        String orderNo = Orders.create(backend.db(), user, "8", "50元话费", 48, fields).get("orderNo").getAsString();
        Intent open = openNewestOrder();
        assertEquals(PhoneBillDetailActivity.class.getName(), open.getComponent().getClassName());
        PhoneBillDetailActivity screen = Robolectric.buildActivity(PhoneBillDetailActivity.class, open).setup().get();
        await(() -> screen.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // Without settling, the cancel click below could land in the loading window and its
        // request would be dropped.
        settle();
        assertEquals("待付款", text(screen, R.id.tv_state));
        assertEquals("充值手机号：13900000000", text(screen, R.id.tv_order_phone));
        assertEquals("48", text(screen, R.id.tv_pay_price));
        // The discount is the sell price minus the amount paid: 50.00 − 48 = 2.0.
        assertEquals("-¥2.0", text(screen, R.id.tv_coupon));
        assertEquals("充值金额¥50", row(screen, R.id.tv_origin_price));
        assertEquals("优惠金额-¥2.0", row(screen, R.id.tv_coupon));
        assertEquals("实付金额¥48", row(screen, R.id.tv_pay_price));
        assertEquals("订单编号：" + orderNo + "复制", row(screen, R.id.tv_order_number));
        StandInRule.assertOnScreen(screen.findViewById(R.id.tv_pay_price));

        // Paying only records a start of the web cashier and leaves the order unpaid, so cancel
        // still applies.
        screen.findViewById(R.id.tv_pay_btn).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(WebViewActivity.URL).contains("orderType=8&orderNo=" + orderNo));

        screen.findViewById(R.id.tv_cancel_btn).performClick();
        // This screen's confirm dialog uses its own layout, so its tv_confirm view is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "交易关闭".equals(text(screen, R.id.tv_state)));
        // Settles again so the delete request is not dropped right after the cancel reply.
        settle();
        assertEquals(Orders.CANCELLED, status(orderNo));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_delete_btn).getVisibility());

        screen.findViewById(R.id.tv_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Deleting finishes the screen; the checks below confirm that and that the record is gone
        // from the db.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(Db.find(backend.db().array("orders"), "orderNo", orderNo));
    }

    @Test
    public void savingsCardOrderPayCancelDelete() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("virtualOilcard", "8800000000000001");
        fields.addProperty("cardAmount", "500.00");
        // Type 5 with 490 paid on a 500.00 card amount, so the screen shows a discount of 10,
        // written without decimals unlike the phone screen.
        String orderNo = Orders.create(backend.db(), user, "5", "500元储值卡", 490, fields).get("orderNo").getAsString();
        Intent open = openNewestOrder();
        assertEquals(SavingsCardOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        SavingsCardOrderDetailsActivity screen = Robolectric.buildActivity(SavingsCardOrderDetailsActivity.class, open).setup().get();
        await(() -> screen.findViewById(R.id.savingscard_context).getVisibility() == View.VISIBLE);
        settle();
        assertEquals("待付款", text(screen, R.id.order_state_text1));
        assertEquals("卡号：8800000000000001", text(screen, R.id.shopValidityTex));
        assertEquals("490", text(screen, R.id.couponAmountTex1));
        assertEquals("-¥10", text(screen, R.id.couponTex));
        assertEquals("充值金额¥500", row(screen, R.id.amountTex1));
        assertEquals("立减-¥10", row(screen, R.id.couponTex));
        assertEquals("实付金额¥490", row(screen, R.id.couponAmountTex1));
        assertEquals("订单编号：" + orderNo + "复制", row(screen, R.id.oderNoTex));
        StandInRule.assertOnScreen(screen.findViewById(R.id.couponAmountTex1));

        screen.findViewById(R.id.maintenance_payment_btn).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(WebViewActivity.URL).contains("orderType=5&orderNo=" + orderNo));

        // This screen confirms through a standard AlertDialog, so its positive button is tapped.
        screen.findViewById(R.id.maintenance_cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "交易关闭".equals(text(screen, R.id.order_state_text1)));
        settle();
        assertEquals(Orders.CANCELLED, status(orderNo));

        // Delete also confirms through an AlertDialog, after which the screen finishes and the
        // order leaves the db.
        screen.findViewById(R.id.savingscard_del_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(Db.find(backend.db().array("orders"), "orderNo", orderNo));
    }
}
