/*
 * Robolectric tests for IxdaTiaOrderDetailsActivity, which is opened only through open with an
 * "orderNo" extra. The first test signs in by SMS code at the backend, writes the session into
 * PrefsUtil and creates a paid two-surface order; the second uses the seeded order O0903 after
 * backend.signIn. open waits on no condition: it idles the main looper for a fixed time so the
 * page's requests can answer before the views are read.
 */
package com.calvator.car.business.ixdatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.calvator.car.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;
import server.Orders;
import server.StandInRule;

/**
 * The spray-paint order detail (opened with the "orderNo" extra, as the order list and the pay
 * result open it): a paid order of two painted surfaces shows its number and two QR codes to scan.
 */
@RunWith(RobolectricTestRunner.class)
public class IxdaTiaOrderDetailsActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void paidOrderShowsOneCodePerSurface() throws Exception {
        String phone = "13800000000";
        // sendSmsCode returns the code that signIn then takes, giving back a user with userCode
        // and sessionToken.
        JsonObject user = backend.db().signIn(phone, backend.db().sendSmsCode(phone));
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        // apply writes the queued values before the page reads them.
        PrefsUtil.apply();
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", "S1003");
        // paintNum 2 is the count the hint text and the code pager must both show.
        fields.addProperty("paintNum", 2);
        JsonObject order = Orders.create(backend.db(), user, "6", "前后保险杠喷漆", 600, fields);
        // The order is marked paid before the page loads it, so the refund button and codes apply.
        order.addProperty("status", Orders.PAID);
        String orderNo = order.get("orderNo").getAsString();

        IxdaTiaOrderDetailsActivity page = open(orderNo);
        assertEquals(orderNo, ((TextView) page.findViewById(R.id.ixdatia_product_orderno)).getText().toString());
        // The hint repeats the surface count twice: two codes, two scans.
        assertEquals("您有2个码，请让商户扫2次", ((TextView) page.findViewById(R.id.static_qrcode_hint_text2)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ixdatia_refund_btn).getVisibility());
        ViewPager2 codes = page.findViewById(R.id.ixdatia_writeoff_cycleviewpager2);
        // One pager item per painted surface: 2.
        assertEquals(2, codes.getAdapter().getItemCount());
    }

    @Test
    public void seededPaidOrderShowsItsParentService() throws Exception {
        backend.signIn("13800000000");
        // Db.find picks the seeded order by orderNo in the orders array, and its payAmount is set
        // before the page asks for it.
        server.Db.find(backend.db().array("orders"), "orderNo", "O0903").addProperty("payAmount", "280.00");
        IxdaTiaOrderDetailsActivity page = open("O0903");
        TextView name = page.findViewById(R.id.ixdatia_commodity_name);
        assertEquals("汽车喷漆-单面喷漆", name.getText().toString());
        StandInRule.assertOnScreen(name);
        // scrolled down: the coupon's labelled price line
        page.findViewById(R.id.ixdatia_order_content).scrollTo(0, 100000);
        TextView coupon = page.findViewById(R.id.ixdatia_product_discount_hint);
        assertEquals("优惠券：", coupon.getText().toString());
        assertEquals("-20", ((TextView) page.findViewById(R.id.ixdatia_product_discount)).getText().toString());
        StandInRule.assertOnScreen(coupon);
    }

    private static IxdaTiaOrderDetailsActivity open(String orderNo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxdaTiaOrderDetailsActivity.class);
        intent.putExtra("orderNo", orderNo);
        IxdaTiaOrderDetailsActivity page = Robolectric.buildActivity(IxdaTiaOrderDetailsActivity.class, intent).setup().get();
        // 30 rounds of idle plus a 50 ms sleep, about 1.5 s of wall time, give background replies
        // time to post back to the main thread.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs what was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
