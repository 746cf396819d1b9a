package com.calvator.car.business.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import app.util.PrefsUtil;
import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * The car-wash order detail, opened as the order list opens it (extra "orderNo"): a paid order shows
 * its number (copied on tap) and the refund button; a cancelled order is deleted after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashOrderDetailsActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private JsonObject user;

    @Before
    public void signIn() {
        String phone = "13800000000";
        user = backend.db().signIn(phone, backend.db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.apply();
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        assertEquals("O0901", ((TextView) page.findViewById(R.id.oderNoTex)).getText().toString());
        page.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("O0901", clip.getPrimaryClip().getItemAt(0).getText().toString());

        View refund = page.findViewById(R.id.refund_btn);
        assertEquals(View.VISIBLE, refund.getVisibility());
        refund.performClick();
        assertEquals(RefundApplyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledOrderIsDeleted() throws Exception {
        Db db = backend.db();
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1001");
        fields.addProperty("serviceCode", "XC01");
        JsonObject order = Orders.create(db, user, "1", "标准洗车(5座)", 25, fields);
        Orders.cancel(order);
        String orderNo = order.get("orderNo").getAsString();

        CarWashOrderDetailsActivity page = open(orderNo);
        View delete = page.findViewById(R.id.delBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(Db.find(db.array("orders"), "orderNo", orderNo));
        assertTrue(page.isFinishing());
        assertEquals(100, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isDel", false));
    }
}
