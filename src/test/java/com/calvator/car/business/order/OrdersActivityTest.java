/*
 * Exercises the orders screen as a user reaches it from the Mine tab. It also supplies the shared
 * helpers that the sibling dialog and payment tests import: signing in with the Mine guide marked
 * seen, seeding an unpaid car wash, opening the screen, and polling and reading the shown page's
 * rows. Each test seeds the StandInRule database and opens the screen from the home activity's
 * Intent. It then waits with await until the row count matches, clicks row views, and checks both
 * the screen texts and the stored JSON.
 */
package com.calvator.car.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.store.CarWashEvaluateActivity;
import com.calvator.car.business.violation.activity.ViolationOrdersActivity;
import com.calvator.car.view.CNSmoothRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import order.list.OrderListFragment;
import server.Orders;
import server.StandInRule;

/**
 * The orders screen, opened from the Mine tab's "all orders" row: the user's orders
 * from the stand-in by state, cancel then delete of an unpaid car-wash order, the channel filter
 * popup, and a row opening its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's record, set before each test and passed to unpaidCarWash.
     */
    JsonObject user;

    /**
     * Polls up to 300 times, idling the main looper and sleeping 20 ms between checks, so it waits
     * about 6 s at most. It returns quietly when time runs out, so callers assert afterwards to
     * turn a timeout into a failure. The final idle runs any work the last check triggered.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded user in at the stand-in and keeps the session as the app's login does. */
    @Before
    public void signIn() {
        user = signIn(backend);
    }

    static JsonObject signIn(StandInRule backend) {
        JsonObject u = backend.signIn("13800000000");
        PrefsUtil.put("mine_ticket_notice", Boolean.TRUE); // the Mine tab's first-run guide was seen
        PrefsUtil.apply();
        return u;
    }

    /** An unpaid car-wash order of the user at the stand-in (what the store's order page creates). */
    static JsonObject unpaidCarWash(StandInRule backend, JsonObject user) {
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1001");
        fields.addProperty("serviceCode", "XC01");
        // Each call adds one more order for the user, which the paging test uses to fill pages.
        return Orders.create(backend.db(), user, "1", "标准洗车(5座)", 25.0, fields);
    }

    /** The Mine tab's "all orders" row opens OrdersActivity; it is built from that Intent. */
    static OrdersActivity openFromMine() throws Exception {
        return openFromMine(R.id.my_allorder);
    }

    /** The Mine tab's order row {@code rowId} (all, to pay, to use, to evaluate, cancelled) opens OrdersActivity. */
    static OrdersActivity openFromMine(int rowId) throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // Idles about one second (25 rounds of 40 ms) for the home screen's start-up before
        // switching tabs.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        // Waits for the MineFragment to occupy the frame before reading its views.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof app.mine2.MineFragment);
        Fragment mine = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        // Drains activities started during start-up, so the next recorded Intent is the orders
        // screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        mine.getView().findViewById(rowId).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrdersActivity.class, next).setup().get();
    }

    /** The shown page's list, laid out so that its rows exist. */
    static RecyclerView list(OrdersActivity orders) {
        // The page's list type is the pager index plus one, e.g. index 3 from my_order_item3
        // matches type "4".
        String ident = String.valueOf(orders.viewPager.getCurrentItem() + 1);
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getView() != null && ident.equals(((OrderListFragment) f).getOrderListType())) {
                RecyclerView rv = f.getView().findViewById(R.id.listView);
                // Measuring and laying out at 1080 × 6000 px on every call binds the rows, so
                // findViewHolderForAdapterPosition can return them with the adapter's latest data.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 6000);
                return rv;
            }
        }
        return null;
    }

    static int rows(OrdersActivity orders) {
        RecyclerView rv = list(orders);
        // Zero while the page or its adapter is missing, so await keeps polling instead of
        // failing.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(OrdersActivity orders, int position) {
        // Fails with a NullPointerException if that row is not bound, so call it only after rows
        // has reached the expected count.
        return list(orders).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Dialog latestShowingDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null once the latest dialog has been dismissed, so await can wait for a showing one.
        return d != null && d.isShowing() ? d : null;
    }

    static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when nothing more was started; each call consumes one recorded Intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void unpaidOrderIsCancelledThenDeleted() throws Exception {
        JsonObject order = unpaidCarWash(backend, user);
        OrdersActivity orders = openFromMine();
        await(() -> rows(orders) == 5);
        // newest first: the new unpaid order, the coupon-bag hint row, the seeded paid car wash, the finished maintenance and the paid spray paint
        assertEquals(5, rows(orders));
        assertEquals("待付款", text(row(orders, 0), R.id.stateTex));
        assertEquals("取消", text(row(orders, 0), R.id.refundBut));
        assertEquals("未消费", text(row(orders, 2), R.id.stateTex));

        row(orders, 0).findViewById(R.id.refundBut).performClick();
        await(() -> latestShowingDialog() != null);
        // Confirming with tv_confirm sends the cancel. The wait needs both the stored status and
        // the redrawn row text before the assertions.
        latestShowingDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> Orders.CANCELLED.equals(order.get("status").getAsString()) && "交易关闭".equals(text(row(orders, 0), R.id.stateTex)));
        assertEquals(Orders.CANCELLED, order.get("status").getAsString());
        assertEquals("交易关闭", text(row(orders, 0), R.id.stateTex));

        // The closed order's deleteImg opens the delete confirmation. Confirming it leaves four
        // rows and no stored record with that order number.
        row(orders, 0).findViewById(R.id.deleteImg).performClick();
        Dialog confirm = latestShowingDialog();
        assertEquals("确定删除订单", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.tv_confirm).performClick();
        await(() -> rows(orders) == 4);
        assertEquals(4, rows(orders));
        // Scans every stored order to prove the record itself was removed.
        for (JsonElement e : backend.db().array("orders")) {
            assertFalse(order.get("orderNo").getAsString().equals(e.getAsJsonObject().get("orderNo").getAsString()));
        }
    }

    /** Eleven orders: the first page shows ten and the hint row, and pulling up loads the eleventh. */
    @Test
    public void allOrdersLoadTheirSecondPage() throws Exception {
        // Eight more orders plus the three seeded ones make eleven. The first page shows ten of
        // them plus the hint row, 11 rows, and loading more adds the eleventh order, making 12.
        for (int i = 0; i < 8; i++) {
            unpaidCarWash(backend, user);
        }
        OrdersActivity orders = openFromMine();
        await(() -> rows(orders) == 11);
        ((CNSmoothRefreshLayout) list(orders).getParent()).autoLoadMore();
        await(() -> {
            // Each poll also advances the looper clock by 100 ms, so delayed load-more work gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(orders) == 12;
        });
        assertEquals(12, rows(orders));
    }

    @Test
    public void filterPopupOpensTheChosenChannelAndARowItsDetails() throws Exception {
        OrdersActivity orders = openFromMine();
        await(() -> rows(orders) == 4);
        orders.findViewById(R.id.orders_check_layout).performClick();
        // Waits until the filter dialog's channel list has four entries.
        await(() -> latestShowingDialog() != null && latestShowingDialog().findViewById(R.id.recyclerview) != null
                && ((RecyclerView) latestShowingDialog().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 4);
        RecyclerView channels = latestShowingDialog().findViewById(R.id.recyclerview);
        // Laid out so the first channel's holder exists to click.
        channels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        channels.layout(0, 0, 1080, 2000);
        View violation = channels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("违章订单", text(violation, R.id.popup_classify_text));
        violation.findViewById(R.id.popup_classify_layout).performClick();
        // Choosing the violation channel starts ViolationOrdersActivity.
        assertEquals(ViolationOrdersActivity.class.getName(), nextScreen(orders));

        // the seeded paid car wash (after the hint row) opens the car-wash order details
        row(orders, 0).findViewById(R.id.order_item).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(CarWashOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The order number travels as the orderNo extra.
        assertEquals("O0901", details.getStringExtra("orderNo"));
        // the paid spray paint's service line
        assertEquals("汽车喷漆-单面喷漆", text(row(orders, 3), R.id.orderTypeTex));
        StandInRule.assertOnScreen(row(orders, 3).findViewById(R.id.orderTypeTex));

        // the back arrow shows and leaves the screen
        android.view.ViewGroup back = orders.findViewById(R.id.back_layouts);
        // Checks that the back icon has a drawable and is on screen before clicking its layout,
        // which finishes the activity.
        assertNotNull(((android.widget.ImageView) back.getChildAt(0)).getDrawable());
        StandInRule.assertOnScreen(back.getChildAt(0));
        back.performClick();
        assertTrue(orders.isFinishing());
    }

    @Test
    public void toEvaluateTabListsTheFinishedOrderAndOpensItsEvaluation() throws Exception {
        OrdersActivity orders = openFromMine(R.id.my_order_item3);
        // my_order_item3 opens the pager at index 3.
        assertEquals(3, orders.viewPager.getCurrentItem());
        await(() -> rows(orders) == 1);
        assertEquals(1, rows(orders)); // only the finished, not yet evaluated maintenance order
        assertEquals("评价", text(row(orders, 0), R.id.paymentBut));
        row(orders, 0).findViewById(R.id.paymentBut).performClick();
        Intent evaluate = shadowOf(orders).getNextStartedActivity();
        assertEquals(CarWashEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluation screen receives the order number, the store code S1003 as shopCode, and
        // evaluateType "2".
        assertEquals("2", evaluate.getStringExtra("evaluateType"));
        assertEquals("O0902", evaluate.getStringExtra("orderNo"));
        assertEquals("S1003", evaluate.getStringExtra("shopCode"));
    }

    /** The screen's notice is the stand-in's text for its channel DDLB21; the fuel and phone top-up rows show their amounts and number. */
    @Test
    public void noticeAndTopUpRows() throws Exception {
        // Adds a notice for channel DDLB21 to the database's notices array; the screen shows its
        // copywriting text.
        JsonObject notice = com.google.gson.JsonParser.parseString("{\"channelCode\":\"DDLB21\",\"noticeBarInfoList\":[{\"copywriting\":\"订单问题请联系客服\"}]}").getAsJsonObject();
        backend.db().array("notices").add(notice);
        JsonObject fuel = new JsonObject();
        fuel.addProperty("oilCard", "1000113100000001");
        fuel.addProperty("goodsCode", "ZSY100");
        // Explicit create times fix the sort: the fuel order is one second newer than the phone
        // order, so it comes first, with the hint row between them.
        Orders.create(backend.db(), user, "2", "100元油卡充值", 98.0, fuel).addProperty("createTime", "2030-01-01 10:00:01");
        JsonObject phone = new JsonObject();
        phone.addProperty("chargePhone", "13900000000");
        Orders.create(backend.db(), user, "8", "50元话费", 48.0, phone).addProperty("createTime", "2030-01-01 10:00:00");
        OrdersActivity orders = openFromMine();
        // Waits for both the notice text and more than two rows, so neither assertion below reads
        // a view that has not loaded yet.
        await(() -> "订单问题请联系客服".equals(((TextView) orders.findViewById(R.id.notice_text)).getText().toString()) && rows(orders) > 2);
        assertEquals("订单问题请联系客服", ((TextView) orders.findViewById(R.id.notice_text)).getText().toString());
        StandInRule.assertOnScreen(orders.findViewById(R.id.notice_text));
        View fuelRow = row(orders, 0), phoneRow = row(orders, 2); // newest first, the coupon-bag hint row at 1
        assertEquals("油卡充值", text(fuelRow, R.id.orderNameTex));
        // The fuel row shows the recharge amount 100 and the paid 98 without decimals, though 98.0
        // was stored.
        assertEquals("充值金额：100", text(fuelRow, R.id.amountTex));
        assertEquals("¥98", text(fuelRow, R.id.couponAmountTex));
        assertEquals("合计: ¥98", text(fuelRow, R.id.couponAmountTex1));
        assertEquals("话费充值", text(phoneRow, R.id.orderNameTex));
        assertEquals("充值手机号：13900000000", text(phoneRow, R.id.effTimeTex));
        assertEquals("50元话费", text(phoneRow, R.id.orderTypeTex));
    }
}
