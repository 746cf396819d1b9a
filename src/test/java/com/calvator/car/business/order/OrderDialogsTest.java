/*
 * Opens each order-related dialog the way the app does and checks what it shows and changes. The
 * coupon test gives a seeded order a voucher, opens its car-wash detail and follows the unopened
 * dialog to the opened one. The refund test seeds a paid maintenance order and reads the notice
 * from the list. The reminder test feeds a push broadcast to JPushReceiver while the home screen
 * runs. The `showing` helper is used instead of the latest-dialog check because more than one
 * dialog may have been shown.
 */
package com.calvator.car.business.order;

import static com.calvator.car.business.order.OrdersActivityTest.await;
import static com.calvator.car.business.order.OrdersActivityTest.row;
import static com.calvator.car.business.order.OrdersActivityTest.rows;
import static com.calvator.car.business.order.OrdersActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calvator.car.R;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.receiver.JPushReceiver;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * The coupon, refund and reminder dialogs (app/dialog), each from where the app opens it: the
 * car-wash order detail's gift coupon (CouponDialogHelper), the order list's maintenance refund notice
 * (RefundDialog) and the order reminder push while the app is in front (OrderRemindDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDialogsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's JSON record; the coupon test reads its vouchers array to see the
     * received coupon.
     */
    private JsonObject user;

    /** The showing dialog that holds the view {@code id}, else null. */
    private static Dialog showing(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Before
    public void signIn() {
        user = OrdersActivityTest.signIn(backend);
    }

    @Test
    public void giftCouponIsReceivedThenShownOpened() throws Exception {
        // Gives the seeded order O0901 a gift voucher before the list loads, so its detail screen
        // offers the coupon.
        Db.find(backend.db().array("orders"), "orderNo", "O0901").addProperty("giftVoucher", "V_BY_50");
        OrdersActivity orders = OrdersActivityTest.openFromMine();
        await(() -> rows(orders) == 4);
        row(orders, 0).findViewById(R.id.order_item).performClick();
        Intent details = shadowOf(orders).getNextStartedActivity();
        Robolectric.buildActivity(CarWashOrderDetailsActivity.class, details).setup();
        // The unopened coupon dialog holds coupon_btn_bg; clicking it must close that dialog and
        // show the opened one with coupon_open_title.
        await(() -> showing(R.id.coupon_btn_bg) != null);
        showing(R.id.coupon_btn_bg).findViewById(R.id.coupon_btn_bg).performClick();
        await(() -> showing(R.id.coupon_open_title) != null);
        assertNull(showing(R.id.coupon_btn_bg));
        Dialog opened = showing(R.id.coupon_open_title);
        assertEquals("保养50元券", text(opened.getWindow().getDecorView(), R.id.coupon_open_title));
        assertEquals("满200.00元可用", text(opened.getWindow().getDecorView(), R.id.coupon_open_des));
        // Receiving the coupon adds V_BY_50 to the user's vouchers in the database.
        assertNotNull(Db.find(user.getAsJsonArray("vouchers"), "voucherCode", "V_BY_50"));
        opened.findViewById(R.id.coupon_open_close).performClick();
        assertNull(showing(R.id.coupon_open_title));
    }

    @Test
    public void maintenanceRefundShowsTheNotice() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1003");
        // The returned object is the stored record, as later status checks on it show, so setting
        // PAID here changes what the list loads.
        JsonObject order = Orders.create(backend.db(), user, "3", "小保养", 300.0, fields);
        order.addProperty("status", Orders.PAID);
        OrdersActivity orders = OrdersActivityTest.openFromMine();
        // Five rows, with the new paid order on top.
        await(() -> rows(orders) == 5);
        assertEquals("退款", text(row(orders, 0), R.id.refundBut));
        row(orders, 0).findViewById(R.id.refundBut).performClick();
        Dialog notice = showing(R.id.agreen);
        assertTrue(((com.calvator.car.view.textview.MTextView) notice.findViewById(R.id.des)).getText().toString().contains("退款需承担相应的物流费用"));
        notice.findViewById(R.id.agreen).performClick();
        assertNull(showing(R.id.agreen));
        assertEquals(Orders.PAID, order.get("status").getAsString()); // the notice refunds nothing itself
    }

    @Test
    public void orderReminderPushInFrontAsksThenOpensTheConfirmPage() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // A condition that is never true makes await idle the main looper for all 300 rounds,
        // about 6 s, letting the home screen finish starting.
        await(() -> false);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"31\",\"data2\":{\"orderNo\":\"O0901\"}}");
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // Runs the posted work so the reminder dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog remind = showing(R.id.orderremind_confirm);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        StandInRule.assertOnScreen(remind.findViewById(R.id.orderremind_confirm));
        remind.findViewById(R.id.orderremind_confirm).performClick();
        assertNull(showing(R.id.orderremind_confirm));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Confirming opens a WebViewActivity whose URL ends with the confirm route for O0901.
        assertTrue(page.getStringExtra("URL").endsWith("oil-store/confirm?orderNo=O0901"));
    }
}
