/*
 * A Robolectric test that walks brand maintenance from the home feed's engine-oil row to the pay
 * page, using MaintenanceFlowTest's await, fragment and fromHomeFeed helpers. Each screen is built
 * by hand from the intent the previous one started, and a RecyclerView is measured and laid out at
 * 1080 by 1920 before a row is tapped, since a list never laid out has no view holders. The
 * sign-in in @Before runs first, so the screens' requests carry a logged-in user. The placed order
 * is read back as the last element of the backend's orders array.
 */
package com.calvator.car.business.maintenance.activity;

import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.await;
import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.fragment;
import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.fromHomeFeed;
import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import maintenance.ui.BrandMaintenanceFragment;
import server.StandInRule;

/**
 * Brand maintenance (the brand tab): from the home feed's engine-oil row, the maintenance page's
 * brand tab lists the chain stores, nearest first; a store's packages (with its distance) open in BrandPopupView, and its first package is ordered
 * from the order page at the stand-in, which opens the pay page. (Its own class: the app's order throttle is static.)
 */
@RunWith(RobolectricTestRunner.class)
public class BrandMaintenanceTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Before
    public void signIn() {
        backend.signIn("13800000000");
    }

    @Test
    public void brandPackageIsOrderedAndGoesToThePayPage() throws Exception {
        // fromHomeFeed returns the intent the home feed started for MaintenanceActivity.
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, fromHomeFeed()).setup().get();
        idle();
        RecyclerView tabs = maintenance.findViewById(R.id.maintenance_lists);
        // Waits until the tab list has its adapter and both tabs.
        await(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 2);
        tabs.measure(1080, 1920);
        tabs.layout(0, 0, 1080, 1920);
        tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_maintenance_root).performClick(); // 品牌保养
        // The brand fragment is looked up among the activity's fragments after the tab switch.
        RecyclerView stores = fragment(maintenance, BrandMaintenanceFragment.class).getView().findViewById(R.id.brand_maintenance_list);
        stores.measure(1080, 1920);
        stores.layout(0, 0, 1080, 1920);
        stores.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.carWashItemLin).performClick(); // 静安养护店, nearest
        idle();
        // The latest dialog is the packages popup the store row opened.
        Dialog packages = ShadowDialog.getLatestDialog();
        assertEquals("距您1.4km", ((TextView) packages.findViewById(R.id.dialog_maintenancebrand_distance)).getText().toString());
        assertEquals("279", ((TextView) packages.findViewById(R.id.maintenance_pay_text2)).getText().toString()); // its 小保养
        // Ordering a package starts the order page; its intent is taken from the maintenance
        // screen below.
        packages.findViewById(R.id.maintenance_pay_text6).performClick();
        idle();

        OrderSubMissionActivity order = Robolectric.buildActivity(OrderSubMissionActivity.class, shadowOf(maintenance).getNextStartedActivity()).setup().get();
        idle();
        ((TextView) order.findViewById(R.id.submission_contact)).setText("王先生");
        order.findViewById(R.id.submission_pay_text6).performClick();
        idle();
        // The newest order is the last element, appended by the submit above.
        JsonObject placed = backend.db().array("orders").get(backend.db().array("orders").size() - 1).getAsJsonObject();
        assertEquals("S1003", placed.get("storeCode").getAsString());
        assertEquals("BY01", placed.get("serviceCode").getAsString());
        Intent toPay = shadowOf(order).getNextStartedActivity();
        // The pay URL joins the backend address, the cashier path, orderType=3 and the placed
        // orderNo.
        assertEquals(backend.url() + "/h5/ver6.4.0/#/cashier?orderType=3&orderNo=" + placed.get("orderNo").getAsString(), toPay.getStringExtra("URL"));
    }
}
