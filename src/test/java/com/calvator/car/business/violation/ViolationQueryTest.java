/*
 * Runs the violation query and proxy-payment flow end to end against the StandInRule backend, and
 * signs the seeded user 13800000000 in before each test. The first test goes from the home feed's
 * car card through the violation list, the order confirmation, the WebView cashier, the order list
 * and the order details. Robolectric does not launch started Intents, so each screen is built by
 * hand from the Intent the previous one started. The second test adds a second car with its own
 * violation and checks that switching the car tab reloads the list for that plate only. The
 * helpers count list rows, read TextView text and let the main looper run so laid-out views can be
 * read.
 */
package com.calvator.car.business.violation;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.activity.ViolationOrderConfirmationActivity;
import com.calvator.car.business.violation.activity.ViolationOrderDetailsActivity;
import com.calvator.car.business.violation.activity.ViolationOrdersActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.startup.AppInitializer;
import server.StandInRule;

/**
 * The violation tab (QueryViolationFragment in QueryTrafficViolationsActivity, as the home feed's car
 * card opens it): the signed-in user's car is queried, its payable violations are listed, one is
 * selected and "pay" opens the proxy-service order confirmation for that plate, which places the
 * order and opens its cashier; the order is then listed and shown. Each car's tab lists its own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    /**
     * Each test gets a new backend, and its db() JSON is edited directly to seed cars and
     * violations.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /** Signs the seeded user in (StandInRule.signIn). */
    static void signIn(StandInRule backend) {
        // Package-private and static so ViolationAddMaterialTest can sign the same user in through
        // its own rule.
        backend.signIn("13800000000");
    }

    @Before
    public void login() {
        signIn(backend);
    }

    /**
     * Returns -1 while no adapter is set, so an await on a row count stays false until the list is
     * bound. Otherwise header and footer views are taken off the adapter count. For example, an
     * adapter count of 4 with one header and no footer gives 3 rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The cast is unchecked, so this helper only works on views that are TextViews.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Lets the window lay out what the answers changed. */
    private static void frame() {
        // Advancing the main looper by 100 ms runs posted layout and callback work, so getChildAt
        // afterwards returns laid-out rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void selectedViolationGoesToTheProxyPayment() throws Exception {
        // the home feed's car card, for a car with its engine and VIN numbers: its violation button
        JsonObject car = backend.db().array("users").get(0).getAsJsonObject().getAsJsonArray("cars").get(0).getAsJsonObject();
        car.addProperty("engineNo", "E123456");
        car.addProperty("vinNo", "LSVAB1234N0000001");
        // the start's tasks, now signed in: the default car and the feature switches (violations on)
        AppInitializer.runInitTask(RuntimeEnvironment.getApplication(), AppInitializer.INIT_LITEPAL, null);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The fragment tagged "0" holds the feed's RecyclerView.
        RecyclerView feed = home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recyclerView);
        // Both the holder at position 0 and its view_left child must exist before the click,
        // because the feed binds asynchronously.
        await(() -> feed.findViewHolderForAdapterPosition(0) != null
                && feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_left) != null);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_left).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryTrafficViolationsActivity.class.getName(), open.getComponent().getClassName());
        QueryTrafficViolationsActivity activity = Robolectric.buildActivity(QueryTrafficViolationsActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.recyclerview);
        // 3 is the number of seeded violations for this car's plate.
        await(() -> rows(list) == 3);

        assertEquals(3, rows(list));
        assertEquals("3", ((TextView) activity.findViewById(R.id.query_violations_header_total)).getText().toString());
        // 500.00 is the total fine of all three rows, while the first row alone has a fine of 200.
        assertEquals("500.00", ((TextView) activity.findViewById(R.id.query_violations_header_fine)).getText().toString());
        View payBar = activity.findViewById(R.id.query_violations_pay);
        assertEquals(View.VISIBLE, payBar.getVisibility());

        // the first row (payable ones come first) is checked, then "pay"
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("中山北路", text(row.findViewById(R.id.item_peccancy_address)));
        assertEquals("违反禁止标线指示", text(row.findViewById(R.id.item_peccancy_reason)));
        assertEquals("罚款¥200", text(row.findViewById(R.id.item_peccancy_fine)));
        assertEquals("扣3分", text(row.findViewById(R.id.item_peccancy_points)));
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.query_violations_pay_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ViolationOrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沪A12345", next.getStringExtra("ARG_1"));
        // ARG_0 carries the selected violations as text; only the violation time is checked in it.
        assertTrue(next.getStringExtra("ARG_0").contains("2026-12-01 18:40"));

        // the confirmation: fine 200 and the service fee of one record; submitting places the order
        ViolationOrderConfirmationActivity confirm = Robolectric.buildActivity(ViolationOrderConfirmationActivity.class, next).setup().get();
        // Worked total: a fine of 200 plus one record's fee of 20 gives 220, which matches the
        // stored amount of 220.00 checked below.
        assertEquals("代缴服务费：¥20", text(confirm.findViewById(R.id.violation_confirmation_fee)));
        assertEquals("合计：¥220", text(confirm.findViewById(R.id.violation_confirmation_total)));
        StandInRule.assertOnScreen(((ViewGroup) confirm.findViewById(R.id.violation_confirmation_list)).getChildAt(0));
        StandInRule.assertOnScreen(confirm.findViewById(R.id.violation_confirmation_submit));
        confirm.findViewById(R.id.violation_confirmation_submit).performClick();
        // Placing the order goes to the backend and back, so the start of the cashier is awaited.
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        JsonArray orders = backend.db().array("orders");
        // The newest order is the last element of the orders array, the one this submit just
        // added.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        String orderNo = order.get("orderNo").getAsString();
        assertEquals("220.00", order.get("amount").getAsString());
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The cashier URL names order type 4 and the new order number.
        assertTrue(pay.getStringExtra(WebViewActivity.URL).contains("orderType=4&orderNo=" + orderNo));
        assertEquals("沪A12345", pay.getStringExtra("PlateNumber"));

        // listed, and its row shows the order, unpaid
        ViolationOrdersActivity list2 = Robolectric.buildActivity(ViolationOrdersActivity.class).setup().get();
        RecyclerView orderList = list2.findViewById(R.id.xrecyclerview);
        // This backend holds only the one order placed above, so the list must show exactly one
        // item.
        await(() -> orderList.getAdapter().getItemCount() == 1);
        frame();
        // getChildAt reads a laid-out child, which is why frame() runs first.
        View orderRow = orderList.getChildAt(0);
        StandInRule.assertOnScreen(orderRow.findViewById(R.id.item_violation_order_state));
        assertEquals("待支付", text(orderRow.findViewById(R.id.item_violation_order_state)));
        orderRow.performClick();
        Intent open2 = shadowOf(list2).getNextStartedActivity();
        assertEquals(orderNo, open2.getStringExtra("orderNo"));
        ViolationOrderDetailsActivity details = Robolectric.buildActivity(ViolationOrderDetailsActivity.class, open2).setup().get();
        await(() -> details.findViewById(R.id.violation_order_details_btn).getVisibility() == View.VISIBLE);
        frame();
        assertEquals("合计：¥220", text(details.findViewById(R.id.violation_order_details_total)));
        StandInRule.assertOnScreen(details.findViewById(R.id.violation_order_details_btn));
        details.findViewById(R.id.violation_order_details_btn).performClick();
        // The details screen's pay button must open the same cashier URL as the confirmation did.
        assertEquals(pay.getStringExtra(WebViewActivity.URL), shadowOf(details).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
    }

    @Test
    public void eachCarsTabListsOnlyItsOwnViolations() throws Exception {
        JsonObject user = backend.db().array("users").get(0).getAsJsonObject();
        // The seeded user gets a second car, C2. The backend gets a one-row violation list under
        // its plate, and P9 is the only id in that list.
        user.getAsJsonArray("cars").add(JsonParser.parseString("{\"id\":\"C2\",\"plateNumber\":\"沪B67890\",\"modelName\":\"帕萨特\"}"));
        backend.db().data.getAsJsonObject("peccancies").add("沪B67890", JsonParser.parseString("[{\"id\":\"P9\","
                + "\"peccancyTime\":\"2026-10-01 07:00\",\"address\":\"南京西路\",\"reason\":\"违停\",\"fine\":150.0,\"deduction\":0,\"isSupportSubstitude\":\"1\"}]"));
        QueryTrafficViolationsActivity activity = Robolectric.buildActivity(QueryTrafficViolationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueryTrafficViolationsActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.recyclerview);
        // Opened with no extras, the screen first lists the three rows of the original car.
        await(() -> rows(list) == 3);

        ((ViewGroup) activity.findViewById(R.id.query_violations_header_cars)).getChildAt(1).performClick();
        await(() -> rows(list) == 1);
        frame();
        // The first data row again sits after the header views.
        View row = list.getChildAt(list.getHeaderViewsCount());
        StandInRule.assertOnScreen(row.findViewById(R.id.item_peccancy_fine));
        assertEquals("2026-10-01 07:00", text(row.findViewById(R.id.item_peccancy_time)));
        assertEquals("罚款¥150", text(row.findViewById(R.id.item_peccancy_fine)));
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.query_violations_pay_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("沪B67890", next.getStringExtra("ARG_1"));
        // ARG_0 must name P9 and must not name P2, which is not in this plate's list.
        assertTrue(next.getStringExtra("ARG_0").contains("P9"));
        assertFalse(next.getStringExtra("ARG_0").contains("P2"));
    }
}
