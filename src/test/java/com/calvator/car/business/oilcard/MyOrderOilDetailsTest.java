/*
 * Drives the fuel top-up order detail screen from start to finish under Robolectric. The @Before
 * method seeds one unpaid top-up order in the StandInRule database. openFromFuelTab walks from the
 * home screen through the fuel tab's orders button and the orders list to that order's detail
 * activity. The single test then pays, reopens the goods, cancels and deletes the order. Each
 * screen is built by hand from the Intent the previous one recorded, so the steps must run in this
 * order, and the order number saved at setup ties the screen's texts to the stored record.
 */
package com.calvator.car.business.oilcard;

import static com.calvator.car.business.oilcard.FuelTabCardsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.order.OrdersActivity;
import com.calvator.car.business.phone.TopUpOrdersTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;
import order.list.OrderListFragment;
import server.Orders;
import server.StandInRule;

/**
 * A fuel top-up order's detail (MyOrderOilDetailsActivity), opened from the fuel tab's
 * "订单" button and the order row: pay opens the cashier, cancel closes the unpaid order, delete
 * removes it and reports back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderOilDetailsTest {

    /**
     * Gives each test its own backend database; setup writes to the same db() that the screen's
     * data is checked against.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Number of the order created at setup, compared later with the screen text, the cashier URL
     * and the database lookup.
     */
    private String orderNo;

    @Before
    public void signInWithAnUnpaidTopUp() {
        // Signing in first makes the new order belong to this user, so the orders list shows it.
        JsonObject user = backend.signIn("13800000000");
        JsonObject fields = new JsonObject();
        fields.addProperty("oilCard", "1000113100000001");
        fields.addProperty("goodsCode", "ZSY200");
        // Created last, this is the newest order, which is why openFromFuelTab clicks the list's
        // first child.
        orderNo = Orders.create(backend.db(), user, "2", "200元油卡充值", 195, fields).get("orderNo").getAsString();
    }

    /**
     * Returns the detail activity only once its payment bar is visible, the sign this helper waits
     * for before any text is read.
     */
    private MyOrderOilDetailsActivity openFromFuelTab() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        FuelTabCardsTest.openFuelTab(home);
        // Drains the activities the home screen started by itself, so the next recorded Intent
        // after the click is the orders screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        home.findViewById(R.id.rightTex).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), next.getComponent().getClassName());
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, next).setup().get();
        RecyclerView[] rv = new RecyclerView[1];
        // Polls until the current page's list exists with at least three rows; the one-element
        // array lets the lambda hand the found list out.
        await(() -> (rv[0] = list(orders)) != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() >= 3);
        FuelTabCardsTest.layout(rv[0]);
        rv[0].getChildAt(0).findViewById(R.id.order_item).performClick(); // newest: the top-up
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderOilDetailsActivity.class.getName(), detail.getComponent().getClassName());
        MyOrderOilDetailsActivity screen = Robolectric.buildActivity(MyOrderOilDetailsActivity.class, detail).setup().get();
        await(() -> screen.findViewById(R.id.paymentRel).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Finds the list of the page the view pager shows. A fragment qualifies only when it is
     * resumed, has a view and its list type equals the pager index plus one, e.g. index 0 matches
     * type "1". Returns null while none matches, which keeps await polling.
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

    private static String text(MyOrderOilDetailsActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recent dialog; both the cancel and the delete steps
     * rely on that dialog being an AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void payCancelAndDeleteAnUnpaidTopUp() throws Exception {
        MyOrderOilDetailsActivity screen = openFromFuelTab();
        assertEquals("待付款", text(screen, R.id.order_state_text1));
        assertEquals(orderNo, text(screen, R.id.oderNoTex));
        // The recharge row shows 200 while both paid rows show the 195 passed to Orders.create.
        assertEquals("195", text(screen, R.id.priceTex1));
        assertEquals("充值金额¥200", TopUpOrdersTest.row(screen, R.id.originalPriceTex2));
        assertEquals("实付金额¥195", TopUpOrdersTest.row(screen, R.id.priceTex1));
        assertEquals("订单编号：" + orderNo + "复制", TopUpOrdersTest.row(screen, R.id.oderNoTex));
        StandInRule.assertOnScreen(screen.findViewById(R.id.priceTex1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.paymentBut).getVisibility());

        // pay: the cashier page for this order (it stays unpaid)
        com.calvator.car.business.phone.TopUpOrdersTest.settle();
        // Clears activities started during settling, so the next recorded Intent is the one the
        // pay button opens.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens opened while loading
        }
        screen.findViewById(R.id.paymentBut).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(WebViewActivity.URL).contains("orderNo=" + orderNo));

        // the goods row opens the top-up screen again
        screen.findViewById(R.id.contentRel).performClick();
        assertEquals(PelleNexActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // cancel
        screen.findViewById(R.id.cancelTex).performClick();
        // Cancel goes through a confirm dialog. The test then waits for the closed state text and
        // checks the stored status too, so the cancel must reach the backend and not only be drawn
        // on screen.
        confirm();
        await(() -> "交易关闭".equals(text(screen, R.id.order_state_text1)));
        com.calvator.car.business.phone.TopUpOrdersTest.settle();
        assertEquals("交易关闭", text(screen, R.id.order_state_text1));
        assertEquals(Orders.CANCELLED, Orders.find(backend.db(), backend.db().array("users").get(0).getAsJsonObject(), orderNo).get("status").getAsString());
        // The delete button is expected once the order is closed.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delBut).getVisibility());

        // delete: the order is gone and the list hears of it
        screen.findViewById(R.id.delBut).performClick();
        confirm();
        // Delete finishes the screen with result code 100 and an isDel extra of true, which is how
        // the list hears of it. The record must then be gone from the orders array.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isDel", false));
        assertNull(server.Db.find(backend.db().array("orders"), "orderNo", orderNo));
    }
}
