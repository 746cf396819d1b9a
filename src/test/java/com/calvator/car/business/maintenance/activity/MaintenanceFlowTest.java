/*
 * Robolectric tests of the maintenance screens, plus the static helpers that BrandMaintenanceTest
 * and ChooseOilFilterTest import. Robolectric does not launch a started activity, so each test
 * takes the intent from shadowOf(...).getNextStartedActivity(), builds the next screen from it,
 * and returns results by receiveResult or, for the order page, by newIntent on its controller.
 * await polls the main looper, child searches a view tree and fragment scans a manager's
 * fragments; fromHomeFeed starts the home screen and taps the engine-oil row's first oil to get
 * the MaintenanceActivity intent. Every test runs after @Before has signed in a user at the
 * backend.
 */
package com.calvator.car.business.maintenance.activity;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.home.fragment.temp.IndexFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.adapter.HomeAdapter;
import app.util.PrefsUtil;
import maintenance.ui.ChooseOilFragment;
import maintenance.ui.MaintenanceOilFragment;
import maintenance.ui.StoreListFragment;
import server.StandInRule;

/**
 * Small maintenance from the home feed's engine-oil row: the maintenance page, another oil
 * chosen on the oil chooser and saved, the appointment takes the nearest store, and the order page prices the
 * oil; another store is picked from the store list; with a time and a contact the order is placed there at the
 * stand-in and the pay page opens for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceFlowTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Before
    public void signIn() {
        JsonObject user = backend.signIn("13800000000");
    }

    /**
     * Runs up to 500 rounds of idle plus a 20 ms sleep, about 10 s, stopping as soon as done
     * holds; it never throws, so callers' assertions catch a timeout.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs work posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order: v itself is checked first, then children in index order; returns the
     * first match, or null when none.
     */
    static <T> T child(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = child(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        // getFragments lists only the fragments added to this manager, so one nested in another
        // fragment is not found; the first of the type wins, null when none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps the store list's row once the list has it: the store details it opens. */
    private static Intent tapStore(SelectStoreActivity select, int row) throws InterruptedException {
        RecyclerView stores = child(fragment(select, StoreListFragment.class).getView(), RecyclerView.class);
        // Waits until the list holds the requested row, then lays it out so that row has a view
        // holder.
        await(() -> stores.getAdapter().getItemCount() > row);
        stores.measure(1080, 1920);
        stores.layout(0, 0, 1080, 1920);
        stores.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.carWashItemLin).performClick();
        // The intent for the store details screen the row opened.
        return shadowOf(select).getNextStartedActivity();
    }

    /** The home feed's engine-oil row, its first oil tapped: the screen it opens. */
    static Intent fromHomeFeed() throws Exception {
        // Built without an intent, as a plain start would.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle();
        IndexFragment feed = (IndexFragment) home.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        int row = -1;
        // The loop stops at the first row whose view type is TYPE_MAINTENANCE: the ternary resets
        // row to -1 for other rows, and row < 0 ends the loop once one matches.
        for (int i = 0; i < list.getAdapter().getItemCount() && row < 0; i++) {
            row = list.getAdapter().getItemViewType(i) == HomeAdapter.TYPE_MAINTENANCE ? i : -1;
        }
        list.scrollToPosition(row);
        // Scrolling then idling gives the found row a view holder to read.
        idle();
        // The first RecyclerView inside the row is its list of oils.
        RecyclerView oils = child(list.findViewHolderForAdapterPosition(row).itemView, RecyclerView.class);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        // Taps the first oil; the intent it started is returned.
        oils.getChildAt(0).findViewById(R.id.view_bg).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void chosenOilIsOrderedAndGoesToThePayPage() throws Exception {
        Intent toMaintenance = fromHomeFeed();
        assertEquals(MaintenanceActivity.class.getName(), toMaintenance.getComponent().getClassName());
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, toMaintenance).setup().get();
        idle();
        MaintenanceOilFragment oilTab = fragment(maintenance, MaintenanceOilFragment.class);
        TextView total = oilTab.getView().findViewById(R.id.maintenance_pay_text2);
        // Waits until the price view has text before comparing it.
        await(() -> total.length() > 0);
        assertEquals("299", total.getText().toString()); // the home's oil EO1
        StandInRule.assertOnScreen(total);

        // "choose another oil", then the oil's change button: the chooser lists the oils that fit 1.5L
        oilTab.getView().findViewById(R.id.maintenance_btn1).performClick();
        oilTab.getView().findViewById(R.id.item_maintenance1_change1).performClick();
        Intent toChooser = shadowOf(maintenance).getNextStartedActivity();
        ChooseOilActivity chooser = Robolectric.buildActivity(ChooseOilActivity.class, toChooser).setup().get();
        idle();
        RecyclerView rows = child(fragment(chooser, ChooseOilFragment.class).getView(), RecyclerView.class);
        // The chooser lists two oils for the 1.5L engine.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_chooseoil_root).performClick();
        idle();
        // receiveResult hands the chooser's result code and intent to the maintenance screen's
        // onActivityResult, as a real return would.
        shadowOf(maintenance).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        oilTab.getView().findViewById(R.id.maintenance_btn1).performClick(); // save the choice
        // Saving reprices the tab; waits until the total reads 339.
        await(() -> total.getText().toString().equals("339"));
        assertEquals("339", total.getText().toString()); // EO2

        oilTab.getView().findViewById(R.id.maintenance_pay_text6).performClick();
        idle();
        Intent toOrder = shadowOf(maintenance).getNextStartedActivity();
        // The controller is kept so a later intent can reach this same order page.
        ActivityController<OrderSubMissionActivity> orderPage = Robolectric.buildActivity(OrderSubMissionActivity.class, toOrder).setup();
        OrderSubMissionActivity order = orderPage.get();
        idle();
        assertEquals("静安养护店", ((TextView) order.findViewById(R.id.carwashdetails_shopname)).getText().toString());
        // One oil, no service.
        assertEquals("共1件商品，0项服务", ((TextView) order.findViewById(R.id.submission_commodity_tips)).getText().toString());
        assertEquals("339", ((TextView) order.findViewById(R.id.submission_pay_text2)).getText().toString());
        StandInRule.assertOnScreen(order.findViewById(R.id.submission_pay_text6));

        // change store: the other small-maintenance store of the city, its details, "choose" back to the order page
        order.findViewById(R.id.submission_changestore).performClick();
        SelectStoreActivity select = Robolectric.buildActivity(SelectStoreActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        idle();
        // Row 1 is the city's other store; its details screen is built from the intent the tap
        // started.
        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, tapStore(select, 1)).setup().get();
        details.findViewById(R.id.store_details_choose).performClick();
        // The details screen starts the order page again; newIntent delivers that intent to the
        // existing page through onNewIntent instead of building a new one.
        orderPage.newIntent(shadowOf(details).getNextStartedActivity());
        idle();
        assertEquals("浦东洗车中心", ((TextView) order.findViewById(R.id.carwashdetails_shopname)).getText().toString());

        order.findViewById(R.id.submission_changetime).performClick();
        idle();
        // The time picker is the latest dialog; its second date and first time slot are tapped
        // below.
        Dialog times = ShadowDialog.getLatestDialog();
        ((ViewGroup) times.findViewById(R.id.appoint_dates)).getChildAt(1).performClick();
        ((ViewGroup) times.findViewById(R.id.appoint_times)).getChildAt(0).performClick();
        ((TextView) order.findViewById(R.id.submission_contact)).setText("王先生");
        order.findViewById(R.id.submission_pay_text6).performClick();
        idle();

        JsonObject placed = null;
        // The loop keeps the last order with orderType "3" and status "0", so the newest match
        // wins when earlier orders match too.
        for (JsonElement e : backend.db().array("orders")) {
            if ("3".equals(e.getAsJsonObject().get("orderType").getAsString()) && "0".equals(e.getAsJsonObject().get("status").getAsString())) {
                placed = e.getAsJsonObject();
            }
        }
        assertNotNull(placed);
        // S1001 is the store picked in place of the nearest one.
        assertEquals("S1001", placed.get("storeCode").getAsString());
        // The backend stores the amount with two decimals: 339 becomes "339.00".
        assertEquals("339.00", placed.get("payAmount").getAsString());
        assertEquals("1", placed.get("maintainType").getAsString()); // an oil appointment: its detail shows the time
        Intent toPay = shadowOf(order).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/ver6.4.0/#/cashier?orderType=3&orderNo=" + placed.get("orderNo").getAsString(), toPay.getStringExtra("URL"));
    }

    /** A web page asks for a spray-paint store (bridge path 18): the store picked on its details comes back to the page. */
    @Test
    public void webPageGetsThePaintStorePicked() throws Exception {
        // Opens the web screen on the backend's protocol page so a bridge is in place.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra(WebViewActivity.URL, backend.url() + "/h5/protocol?type=7")).setup().get();
        idle();
        WebView view = (WebView) web.mWebView.getView();
        // The object the web screen registered under its BRIDGE name.
        Object bridge = shadowOf(view).getJavascriptInterface(WebViewActivity.BRIDGE);
        // Called by reflection since its class is not named here; the first argument is the
        // request, the second the name of the page function that gets the answer.
        bridge.getClass().getMethod("common", String.class, String.class).invoke(bridge,
                "{\"pageType\":\"6\",\"data\":{\"path\":\"18\",\"shopCode\":\"S1001\",\"carType\":\"1\"}}", "onStore");
        idle();
        Intent toSelect = shadowOf(web).getNextStartedActivity();
        SelectStoreActivity select = Robolectric.buildActivity(SelectStoreActivity.class, toSelect).setup().get();
        idle();
        // Row 0 is tapped here.
        Intent toDetails = tapStore(select, 0);
        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, toDetails).setup().get();
        details.findViewById(R.id.store_details_choose).performClick();
        // Results travel back in reverse order of opening: details to select, then select to the
        // web screen.
        shadowOf(select).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(web).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        // The answer reaches the page as the last JavaScript the WebView evaluated.
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onStore('") && js.contains("浦东洗车中心"));
    }

    /** The car header's "换车": another car picked in the car list comes back (result 109) and the page is for it. */
    @Test
    public void headerChangesTheCar() throws Exception {
        // JsonParser.parseString reads leniently, so unquoted keys and single quotes are accepted.
        JsonObject second = JsonParser.parseString("{id:'C2',plateNumber:'沪B67890',brandCode:'B01',brandName:'大众',"
                + "modelName:'帕萨特',carYear:'2019',displacement:'2.0L',isDefault:'0'}").getAsJsonObject();
        // The second car is added to the first user's cars before the maintenance screen loads.
        backend.db().array("users").get(0).getAsJsonObject().getAsJsonArray("cars").add(second);
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, fromHomeFeed()).setup().get();
        idle();
        maintenance.findViewById(R.id.maintenance_head_change).performClick();
        Intent toCars = shadowOf(maintenance).getNextStartedActivity();
        MyLoveCarListActivity cars = Robolectric.buildActivity(MyLoveCarListActivity.class, toCars).setup().get();
        RecyclerView list = cars.findViewById(R.id.carRV);
        // Waits until the car list shows at least both cars.
        await(() -> list.getAdapter().getItemCount() >= 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linItem).performClick();
        // Passes the car list's result back so the maintenance screen reloads for the picked car.
        shadowOf(maintenance).receiveResult(toCars, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        idle();
        assertEquals("沪B67890", ((TextView) maintenance.findViewById(R.id.maintenance_head_plate)).getText().toString());
    }
}
