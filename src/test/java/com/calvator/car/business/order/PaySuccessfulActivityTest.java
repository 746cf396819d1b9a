package com.calvator.car.business.order;

import static com.calvator.car.business.order.OrdersActivityTest.await;
import static com.calvator.car.business.order.OrdersActivityTest.latestShowingDialog;
import static com.calvator.car.business.order.OrdersActivityTest.row;
import static com.calvator.car.business.order.OrdersActivityTest.rows;
import static com.calvator.car.business.order.OrdersActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calvator.car.R;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Orders;
import server.StandInRule;

/**
 * The pay result: the unpaid row's "付款" opens the cashier page; leaving it unpaid asks
 * first (PayReturnGuard); when the cashier reports the order paid (set by the test: the stand-in's
 * payment stays unpaid) the pay result shows its banner, the recommended service and the coupon
 * envelope, and opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessfulActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private JsonObject order;

    @Before
    public void signIn() {
        JsonObject user = OrdersActivityTest.signIn(backend);
        order = OrdersActivityTest.unpaidCarWash(backend, user);
    }

    /** The unpaid row's "付款" opens the cashier page (WebViewActivity as the orders screen starts it). */
    private WebViewActivity openCashier() throws Exception {
        OrdersActivity orders = OrdersActivityTest.openFromMine();
        await(() -> rows(orders) == 5);
        assertEquals("付款", text(row(orders, 0), R.id.paymentBut));
        row(orders, 0).findViewById(R.id.paymentBut).performClick();
        Intent cashierIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cashierIntent.getComponent().getClassName());
        assertTrue(cashierIntent.getStringExtra("URL").contains("orderNo=" + order.get("orderNo").getAsString()));
        return Robolectric.buildActivity(WebViewActivity.class, cashierIntent).setup().get();
    }

    @Test
    public void cashierGuardThenPayResult() throws Exception {
        WebViewActivity cashier = openCashier();
        android.webkit.WebView page = (android.webkit.WebView) cashier.mWebView.getView();
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl()); // the cashier page loaded

        // leaving unpaid: the guard asks first and the page stays
        cashier.onBackPressed();
        Dialog guard = latestShowingDialog();
        assertNotNull(guard);
        assertFalse(cashier.isFinishing());
        assertEquals(Orders.UNPAID, order.get("status").getAsString());

        // the cashier page reports the payment (paid state set by the test)
        String paid = "{\"pageType\":\"20\",\"data\":{\"state\":\"2\",\"orderType\":\"1\",\"orderNo\":\"" + order.get("orderNo").getAsString()
                + "\",\"couponAmount\":\"25.00\",\"btnName\":\"查看订单\",\"payEndGift\":[{\"ticketId\":\"T1\",\"ticketName\":\"洗车5元券\",\"ruleReduce\":5.0,\"term\":\"30天\"}]}}";
        cashier.onSetValue(cashier, WebViewActivity.TYPE20, paid, null);
        Intent resultIntent = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PaySuccessfulActivity.class.getName(), resultIntent.getComponent().getClassName());

        PaySuccessfulActivity result = Robolectric.buildActivity(PaySuccessfulActivity.class, resultIntent).setup().get();
        Dialog envelope = latestShowingDialog();
        assertNotNull(envelope);
        assertNotNull(envelope.findViewById(R.id.rv_list));
        assertEquals("25", ((android.widget.TextView) result.findViewById(R.id.pay_successful_text3)).getText().toString());
        await(() -> result.findViewById(R.id.pay_successful_xbanner2).getVisibility() == View.GONE
                && ((android.widget.TextView) result.findViewById(R.id.tv_popularize_service_name)).length() > 0);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_successful_xbanner1).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pay_successful_xbanner2).getVisibility());
        assertEquals("标准洗车(7座)", ((android.widget.TextView) result.findViewById(R.id.tv_popularize_service_name)).getText().toString());

        result.findViewById(R.id.pay_successful_text5).performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(CarWashOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order.get("orderNo").getAsString(), details.getStringExtra("orderNo"));

        // the finish button closes the page
        View finish = result.findViewById(R.id.pay_successful_text);
        StandInRule.assertOnScreen(finish);
        StandInRule.assertOnScreen(result.findViewById(R.id.pay_successful_text3));
        finish.performClick();
        assertTrue(result.isFinishing());
    }

    /** The stand-in's leave texts for the order type with the second one missing: the plain give-up dialog. */
    @Test
    public void leaveTextsWithAMissingEntryFallBackToThePlainGuard() throws Exception {
        com.google.gson.JsonArray tips = new com.google.gson.JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("content", "确定放弃支付吗？");
        tips.add(first);
        tips.add(com.google.gson.JsonNull.INSTANCE);
        backend.db().data.getAsJsonObject("payReturnTips").add("1", tips);
        WebViewActivity cashier = openCashier();
        android.webkit.WebView page = null;
        for (int i = 0; i < cashier.mWebView.getChildCount(); i++) {
            if (cashier.mWebView.getChildAt(i) instanceof android.webkit.WebView) page = (android.webkit.WebView) cashier.mWebView.getChildAt(i);
        }
        // the H5 app reaches its cashier route: the guard loads the leave texts of the order type
        shadowOf(page).getWebViewClient().onPageFinished(page, backend.url() + "/h5/ver6.4.0/#/cashier?orderType=1&orderNo=" + order.get("orderNo").getAsString());
        await(() -> false);
        cashier.onBackPressed();
        Dialog guard = latestShowingDialog();
        assertEquals(cashier.getString(R.string.dialog_giveuppayment_hint), text(guard.getWindow().getDecorView(), R.id.hintTex));
        assertFalse(cashier.isFinishing());
    }
}
