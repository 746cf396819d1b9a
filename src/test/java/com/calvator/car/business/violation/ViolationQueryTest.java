package com.calvator.car.business.violation;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.violation.activity.QueryTrafficViolationsActivity;
import com.calvator.car.business.violation.activity.ViolationOrderConfirmationActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.startup.AppInitializer;
import server.StandInRule;

/**
 * The violation tab (QueryViolationFragment in QueryTrafficViolationsActivity, as the home feed's car
 * card opens it): the signed-in user's car is queried, its payable violations are listed, one is
 * selected and "pay" opens the proxy-service order confirmation for that plate.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** Signs the seeded user in (StandInRule.signIn). */
    static void signIn(StandInRule backend) {
        backend.signIn("13800000000");
    }

    @Before
    public void login() {
        signIn(backend);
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
        RecyclerView feed = home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recyclerView);
        await(() -> feed.findViewHolderForAdapterPosition(0) != null
                && feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_left) != null);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_left).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryTrafficViolationsActivity.class.getName(), open.getComponent().getClassName());
        QueryTrafficViolationsActivity activity = Robolectric.buildActivity(QueryTrafficViolationsActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);

        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("3", ((TextView) activity.findViewById(R.id.query_violations_header_total)).getText().toString());
        assertEquals("500.00", ((TextView) activity.findViewById(R.id.query_violations_header_fine)).getText().toString());
        View payBar = activity.findViewById(R.id.query_violations_pay);
        assertEquals(View.VISIBLE, payBar.getVisibility());

        // the first row (payable ones come first) is checked, then "pay"
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.query_violations_pay_btn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ViolationOrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沪A12345", next.getStringExtra("ARG_1"));
        assertTrue(next.getStringExtra("ARG_0").contains("2026-12-01 18:40"));
    }
}
