/*
 * Drives CarWashOrderDetailsActivity under Robolectric against the backend that StandInRule
 * serves, with a user signed in before each test. Every test builds the screen through open(),
 * which passes only the order number and then pumps the main looper with idle() so backend replies
 * reach the views. Order state comes either from the seeded order O0901 or from one made with
 * Orders.create. Outcomes are checked on screen and in the backend's orders array, so the db the
 * rule exposes is the state shared between the page and the assertions.
 */
package com.calvator.car.business.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.order.RefundApplyActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;
import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * The car-wash order detail, opened as the order list opens it (extra "orderNo"): a paid order shows
 * its number (copied on tap), the refund button and, with a located phone, its write-off QR code; an
 * unpaid order is cancelled with a reason; a cancelled order is deleted after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashOrderDetailsActivityTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * StandInRule object.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's record; Orders.create takes it as the owner of orders made inside a
     * test.
     */
    private JsonObject user;

    @Before
    public void signIn() {
        // Runs before every test, so each screen opens with a session already in place.
        user = backend.signIn("13800000000");
    }

    /**
     * Gives background work about 1.5 s of wall time to post its results: 30 rounds of idling the
     * main looper and sleeping 50 ms. A last idle then runs anything posted during the final
     * sleep. Replies come from other threads, so a single idle could return before they are
     * queued.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the intent the way the order list does, with the order number as its only extra.
     * setup() runs create through resume, and the following idle() lets the detail request answer
     * before any view is read.
     */
    private static CarWashOrderDetailsActivity open(String orderNo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarWashOrderDetailsActivity.class);
        intent.putExtra("orderNo", orderNo);
        CarWashOrderDetailsActivity page = Robolectric.buildActivity(CarWashOrderDetailsActivity.class, intent).setup().get();
        idle();
        return page;
    }

    @Test
    public void paidOrderShowsNumberAndRefund() throws Exception {
        CarWashOrderDetailsActivity page = open("O0901");
        StandInRule.assertOnScreen(page.findViewById(R.id.order_state_text1));
        assertEquals("洗车-标准洗车(5座)", ((TextView) page.findViewById(R.id.ixdatia_commodity_name)).getText().toString());
        assertEquals("O0901", ((TextView) page.findViewById(R.id.oderNoTex)).getText().toString());
        // The copy tap must put the number into the system clipboard. The check reads item 0 of
        // the primary clip, so it fails with an exception if nothing was copied.
        page.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("O0901", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // valid until the date the order list shows for it
        TextView validity = page.findViewById(R.id.shopValidityTex);
        assertEquals("有效期至：2027-03-10 23:59:59", validity.getText().toString());
        // Scrolls the validity line into the visible area before the on-screen check.
        validity.requestRectangleOnScreen(new Rect(0, 0, validity.getWidth(), validity.getHeight()), true);
        StandInRule.assertOnScreen(validity);

        View refund = page.findViewById(R.id.refund_btn);
        StandInRule.assertOnScreen(refund);
        refund.performClick();
        // the refund form takes the order detail the page hands on, with its refundable amount
        RefundApplyActivity form = Robolectric.buildActivity(RefundApplyActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("25", ((TextView) form.findViewById(R.id.refund_apply_money)).getText().toString());
        StandInRule.assertOnScreen(form.findViewById(R.id.submitRefudTex));
    }

    @Test
    public void finishedOrderShowsItsCodeAndOpensTheReview() throws Exception {
        // Marks the seeded order finished directly in the backend's orders array before the page
        // opens, so the detail loads it in that state. The coupon line then reads the order number
        // with a -1 suffix.
        Db.find(backend.db().array("orders"), "orderNo", "O0901").addProperty("status", Orders.FINISHED);
        CarWashOrderDetailsActivity page = open("O0901");
        assertEquals("券码：O0901-1", ((TextView) page.findViewById(R.id.ixdatia_couponcode_text1)).getText().toString());
        TextView evaluate = page.findViewById(R.id.paymentBut);
        assertEquals("去评价", evaluate.getText().toString());
        StandInRule.assertOnScreen(evaluate);
        evaluate.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The review screen is matched by class name, and it must receive the order's shop code
        // S1001.
        assertEquals(com.calvator.car.business.store.CarWashEvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S1001", next.getStringExtra("shopCode"));
    }

    @Test
    public void cancelledOrderIsDeleted() throws Exception {
        Db db = backend.db();
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1001");
        fields.addProperty("serviceCode", "XC01");
        // Creates an order for the signed-in user with store and service codes and an amount of
        // 25, then cancels it in the backend before the page loads it.
        JsonObject order = Orders.create(db, user, "1", "标准洗车(5座)", 25, fields);
        Orders.cancel(order);
        String orderNo = order.get("orderNo").getAsString();

        CarWashOrderDetailsActivity page = open(orderNo);
        View delete = page.findViewById(R.id.delBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The confirm is a platform AlertDialog. Its positive button starts the delete, and idle()
        // waits for the reply.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Deletion is checked on the backend, where the order must be gone. The page must finish
        // with result code 100 and the isDel extra set to true.
        assertNull(Db.find(db.array("orders"), "orderNo", orderNo));
        assertTrue(page.isFinishing());
        assertEquals(100, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isDel", false));
    }

    @Test
    public void unpaidOrderIsCancelledWithAReason() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1001");
        fields.addProperty("serviceCode", "XC01");
        JsonObject order = Orders.create(backend.db(), user, "1", "标准洗车(5座)", 25, fields);

        CarWashOrderDetailsActivity page = open(order.get("orderNo").getAsString());
        // The cancel tap first shows a dialog whose tv_confirm cancels the order. The reason
        // dialog appears only after that reply, so the latest dialog is read again afterwards.
        page.findViewById(R.id.cancelTex).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        // The object returned by Orders.create reflects the status the page's cancel wrote; this
        // check depends on that.
        assertEquals(Orders.CANCELLED, order.get("status").getAsString());

        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.dialog_cancelreason_recycler);
        // The reason list has no child rows until it is measured and laid out. Here it is measured
        // at exactly 1080 wide and at most 1920 high, then laid out, so its three rows exist and
        // row 1 can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();   // 选错门店或服务
        TextView submit = reasons.findViewById(R.id.dialog_cancelreason_btn);
        assertEquals("提交", submit.getText().toString());
        StandInRule.assertOnScreen(submit);
        assertEquals("关闭", ((TextView) reasons.findViewById(R.id.dialog_cancelreason_close)).getText().toString());
        submit.performClick();
        idle();
        // Picking row 1 and submitting stores cancel code C02 on the order.
        assertEquals("C02", order.get("cancelCode").getAsString());
    }

    @Test
    public void paidOrderShowsTheWriteOffCode() throws Exception {
        // Grants both location permissions and sets a last-known GPS fix, so the page can locate
        // the phone and show the write-off code block.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        CarWashOrderDetailsActivity page = open("O0901");
        assertEquals(View.VISIBLE, page.findViewById(R.id.dialog_writeoffqrcode_times).getVisibility());
        assertEquals("O0901-1", ((TextView) page.findViewById(R.id.static_qrcode_serorderno)).getText().toString());
        ImageView qr = page.findViewById(R.id.static_qrcode_qrimg);
        // getCreatedFromResId returns -1 for a drawable that did not come from a resource. A
        // generated QR bitmap passes this check, while the placeholder image would fail it.
        assertEquals("a drawn code, not the placeholder", -1, shadowOf(qr.getDrawable()).getCreatedFromResId());
    }
}
