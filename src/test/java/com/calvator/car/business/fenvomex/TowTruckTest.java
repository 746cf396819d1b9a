/*
 * Robolectric tests drive the tow-truck order screen by screen, building each activity from the
 * Intent the previous one queued and reading it back with shadowOf(...).getNextStartedActivity(),
 * so each click must queue exactly the next screen before it is read. Address choices come back
 * through receiveResult, either as a hand-built RASeleteAddress or through pick, which runs the
 * real address screen. The StandInRule field answers the app's requests; signIn, db() and the
 * Orders helpers seed or read its orders, and await polls until asynchronously loaded text
 * appears. The first two tests skip sign-in and build the tow screen from hand-made extras.
 */
package com.calvator.car.business.fenvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.fenvomex.res.RAContent;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.calvator.car.business.order.fragment.MyAidOderFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.payment.ChannelNavigator;
import server.Orders;
import server.StandInRule;

/**
 * Roadside help, tow truck: the rescue place and the car come in, the destination is picked on
 * the address screen; the drive is measured (the map service stand-in) and the order goes on to
 * the confirmation with its distance and price. Without a destination it is not passed on. From the
 * roadside page (the home icon's channel 4) the order is placed at the confirmation, its cashier opens
 * and it is listed with the user's roadside orders; a refund shows on the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TowTruckTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule and backend
     * data; signIn and db() act on this instance.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void noOrderWithoutAMeasuredDrive() {
        Gson gson = new Gson();
        // These keys are what the tow screen is built from: the plate under ARG_1 (the same key
        // the roadside page uses later), the rescue place, the car, the price data and a price
        // list.
        Bundle extras = new Bundle();
        extras.putString("ARG_1", "沪A12345");
        // Gson fills RAContent by field name, so centreLat and centreLog become the start point of
        // the measured drive.
        extras.putSerializable("bundle", gson.fromJson("{\"name\":\"延安西路口\",\"centreLat\":31.21,\"centreLog\":121.43,"
                + "\"phoneNum\":\"13800000000\",\"cityName\":\"上海市\",\"area\":\"长宁区\"}", RAContent.class));
        extras.putSerializable("bundle1", gson.fromJson("{\"id\":\"C1\",\"plateNumber\":\"沪A12345\"}", LoveCarData.class));
        // Only startingPrice is set; it is the 180 that ends the confirmation's price text.
        extras.putSerializable("bundle2", gson.fromJson("{\"startingPrice\":180}", RoadHelpPriceData.class));
        extras.putSerializable("bundle4", new ArrayList<RoadHelpPriceData>());
        RoadsideAssistanceTowTruckActivity tow = Robolectric.buildActivity(RoadsideAssistanceTowTruckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoadsideAssistanceTowTruckActivity.class).putExtras(extras)).setup().get();
        assertEquals("延安西路口", ((TextView) tow.findViewById(R.id.startAddressTex)).getText().toString());

        // The click only queues the address screen, which is never built here; its result is faked
        // below.
        tow.findViewById(R.id.endAddressRel).performClick();
        Intent toAddress = shadowOf(tow).getNextStartedActivity();
        assertEquals(RoadsideAssistanceSeleteAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        RASeleteAddress end = new RASeleteAddress();
        end.setName("虹桥汽修厂");
        end.setLat("31.19");
        end.setLog("121.33");
        end.setCityName("上海市");
        Bundle b = new Bundle();
        b.putSerializable("bundle", end);
        // Delivers request code 110 and the RASeleteAddress under "bundle", as if the address
        // screen had finished. Here lat and log are strings, while RAContent takes numbers.
        shadowOf(tow).receiveResult(toAddress, 110, new Intent().putExtras(b));
        // Runs the work posted by the result handler so the destination and distance texts are set
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("虹桥汽修厂", ((TextView) tow.findViewById(R.id.endAddressTex)).getText().toString());

        // the map stand-in measures 31.21,121.43 → 31.19,121.33: about 9.8 km
        assertEquals("约9.8公里", ((TextView) tow.findViewById(R.id.carwashdetails_distance)).getText().toString());

        tow.findViewById(R.id.paymentBut).performClick();
        Intent toConfirm = shadowOf(tow).getNextStartedActivity();
        assertEquals(RoadsideAssistanceConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        // The confirmation is built from the Intent the tow screen queued, so it shows only what
        // the tow screen put into it.
        RoadsideAssistanceConfirmActivity confirm = Robolectric.buildActivity(RoadsideAssistanceConfirmActivity.class, toConfirm).setup().get();
        assertEquals("虹桥汽修厂", ((TextView) confirm.findViewById(R.id.ra_confirm_text_stroename)).getText().toString());
        // The same drive is shown in whole metres: 9768 m is 9.768 km, which rounds to the 9.8 km
        // shown on the tow screen.
        assertEquals("9768米 ¥180", ((TextView) confirm.findViewById(R.id.roadside_confirm_price)).getText().toString());
    }

    @Test
    public void noOrderBeforeTheDestinationIsPicked() {
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putString("ARG_1", "沪A12345");
        extras.putSerializable("bundle", gson.fromJson("{\"name\":\"延安西路口\",\"centreLat\":31.21,\"centreLog\":121.43}", RAContent.class));
        extras.putSerializable("bundle1", gson.fromJson("{\"id\":\"C1\",\"plateNumber\":\"沪A12345\"}", LoveCarData.class));
        extras.putSerializable("bundle2", gson.fromJson("{\"startingPrice\":180}", RoadHelpPriceData.class));
        extras.putSerializable("bundle4", new ArrayList<RoadHelpPriceData>());
        RoadsideAssistanceTowTruckActivity tow = Robolectric.buildActivity(RoadsideAssistanceTowTruckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoadsideAssistanceTowTruckActivity.class).putExtras(extras)).setup().get();
        // Without a destination the pay click must give a toast and queue no screen. The idle lets
        // a posted toast appear, and assertNull shows nothing was started.
        tow.findViewById(R.id.paymentBut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择拖车目的地", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tow).getNextStartedActivity());
    }

    /**
     * Casts without checking, so it throws ClassCastException for a view that is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Types the text on the address screen that {@code from} started and takes the first place found. */
    private static void pick(Activity from, String text) throws Exception {
        // The caller must have just clicked the control that starts the address screen; this takes
        // that Intent from the caller's queue.
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals(RoadsideAssistanceSeleteAddressActivity.class.getName(), pick.getComponent().getClassName());
        RoadsideAssistanceSeleteAddressActivity screen = Robolectric.buildActivity(RoadsideAssistanceSeleteAddressActivity.class, pick).setup().get();
        ((EditText) screen.findViewById(R.id.kerwordEdt)).setText(text);
        ListView found = screen.findViewById(R.id.nearbyListView);
        // Search results arrive asynchronously, so this waits until the list has at least one row
        // before tapping row 0.
        StandInRule.await(() -> found.getCount() > 0);
        shadowOf(found).performItemClick(0);
        // Copies the screen's result code and Intent back to the caller, as the system would do
        // when it finishes.
        shadowOf(from).receiveResult(pick, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aTowOrderIsPlacedFromTheRoadsidePage() throws Exception {
        // The returned user object is used later to find this user's orders in the backend data.
        JsonObject user = backend.signIn("13800000000");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Channel "4" from home queues the roadside page, which is built from that Intent on the
        // next line.
        ChannelNavigator.navigate(home, null, "4", "道路救援", "");
        RoadsideAssistanceActivity page = Robolectric.buildActivity(RoadsideAssistanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView car = page.findViewById(R.id.roadside_assistance_car);
        // Both the car and the price come from the backend, so the test waits until both are
        // filled.
        StandInRule.await(() -> car.length() > 0 && ((TextView) page.findViewById(R.id.roadside_assistance_price)).length() > 0);
        // The page starts on another service at 100; the tow tab below switches the price to 180.
        assertEquals("起步价¥100", text(page.findViewById(R.id.roadside_assistance_price)));

        // the rescue place and then the destination are searched on the address screen
        page.findViewById(R.id.roadside_assistance_location).performClick();
        pick(page, "静安寺");
        page.findViewById(R.id.roadside_tab_tow).performClick();
        assertEquals("起步价¥180", text(page.findViewById(R.id.roadside_assistance_price)));
        // Lets layout run for 100 ms so assertOnScreen measures a laid-out button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandInRule.assertOnScreen(page.findViewById(R.id.roadside_assistance_btn));
        page.findViewById(R.id.roadside_assistance_btn).performClick();
        Intent toTow = shadowOf(page).getNextStartedActivity();
        // The roadside page passes the plate under ARG_1, the same key the first tests fill by
        // hand.
        assertEquals("沪A12345", toTow.getStringExtra("ARG_1"));
        RoadsideAssistanceTowTruckActivity tow = Robolectric.buildActivity(RoadsideAssistanceTowTruckActivity.class, toTow).setup().get();
        assertEquals("静安寺", text(tow.findViewById(R.id.startAddressTex)));
        tow.findViewById(R.id.endAddressRel).performClick();
        pick(tow, "虹桥国际机场");
        // The pay click waits until the drive has been measured, so the confirmation gets a
        // distance.
        StandInRule.await(() -> ((TextView) tow.findViewById(R.id.carwashdetails_distance)).length() > 0);
        tow.findViewById(R.id.paymentBut).performClick();

        // the confirmation places the order and opens its cashier
        RoadsideAssistanceConfirmActivity confirm = Robolectric.buildActivity(RoadsideAssistanceConfirmActivity.class,
                shadowOf(tow).getNextStartedActivity()).setup().get();
        assertEquals("虹桥国际机场", text(confirm.findViewById(R.id.ra_confirm_text_stroename)));
        // The confirmation shows the drive in metres, 10750, which is also the distance stored
        // with the order.
        assertEquals("10750米 ¥180", text(confirm.findViewById(R.id.roadside_confirm_price)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandInRule.assertOnScreen(confirm.findViewById(R.id.roadside_confirm_submit));
        confirm.findViewById(R.id.roadside_confirm_submit).performClick();
        // peek leaves the Intent in the queue, so the cashier check below can still take it.
        StandInRule.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Order type "14" is the same type that appears in the cashier URL. get(0) is the order
        // just placed, as it is this user's only one.
        JsonObject order = Orders.list(backend.db(), user, "14", null).get(0).getAsJsonObject();
        // The stored amount has two decimals ("180.00"); the details screen shows it as ¥180.
        assertEquals("180.00", order.get("payAmount").getAsString());
        assertEquals("10750", order.get("distance").getAsString());
        assertTrue(shadowOf(confirm).getNextStartedActivity().getStringExtra(WebViewActivity.URL)
                .endsWith("cashier?orderType=14&orderNo=" + order.get("orderNo").getAsString()));
        // Submitting finishes the confirmation, and the tow screen is finishing too, so back does
        // not return to either.
        assertTrue(tow.isFinishing() && confirm.isFinishing());

        // and it is listed under 道路救援, unpaid
        RoadsideAssistanceOrdersActivity orders = Robolectric.buildActivity(RoadsideAssistanceOrdersActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.listView);
        // Exactly one row is expected: the order this test placed.
        StandInRule.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt(0) is the first row on screen; the list is unscrolled, so it is adapter row
        // 0.
        StandInRule.assertOnScreen(list.getChildAt(0).findViewById(R.id.item_did_order_state));
        assertEquals("拖车", text(list.getChildAt(0).findViewById(R.id.item_did_order_service)));
        assertEquals("待支付", text(list.getChildAt(0).findViewById(R.id.item_did_order_state)));

        // a tap opens its details, found by its number in the user's roadside orders
        shadowOf(list).performItemClick(0);
        // The details screen is built from the Intent the row tap queued and loads its data
        // asynchronously, hence the wait on its state text.
        RoadsideAssistanceOrderDetailsActivity details = Robolectric.buildActivity(RoadsideAssistanceOrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        StandInRule.await(() -> ((TextView) details.findViewById(R.id.roadside_order_details_state)).length() > 0);
        assertEquals("拖车", text(details.findViewById(R.id.roadside_order_details_service)));
        assertEquals("静安寺", text(details.findViewById(R.id.roadside_order_details_place)));
        assertEquals("虹桥国际机场", text(details.findViewById(R.id.roadside_order_details_destination)));
        assertEquals("沪A12345", text(details.findViewById(R.id.roadside_order_details_car)));
        assertEquals("¥180", text(details.findViewById(R.id.roadside_order_details_amount)));
        assertEquals("待支付", text(details.findViewById(R.id.roadside_order_details_state)));
        StandInRule.assertOnScreen(details.findViewById(R.id.roadside_order_details_state));
    }

    @Test
    public void roadsideOrdersAreListedAndARefundShown() throws Exception {
        JsonObject user = backend.signIn("13800000000");
        JsonObject fields = new JsonObject();
        fields.addProperty("rescueLocation", "延安西路口");
        // Seeds a type-14 order for a jump start (搭电) with amount 100 and a rescue location,
        // directly in the backend data.
        JsonObject refunded = Orders.create(backend.db(), user, "14", "搭电", 100, fields);
        // The order is marked PAID before applyRefund, so the refund is applied to a paid order
        // and the row shows 退款中.
        refunded.addProperty("status", Orders.PAID);
        Orders.applyRefund(refunded, "不需要了");

        RoadsideAssistanceOrdersActivity orders = Robolectric.buildActivity(RoadsideAssistanceOrdersActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.listView);
        StandInRule.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        StandInRule.assertOnScreen(row.findViewById(R.id.item_did_order_state));
        assertEquals("退款中", text(row.findViewById(R.id.item_did_order_state)));
        // The row's action button, not the row itself, queues the refund-details screen.
        row.findViewById(R.id.item_did_order_action).performClick();
        Intent refund = shadowOf(orders).getNextStartedActivity();
        RoadsideAssistanceRefundDetailsActivity details = Robolectric.buildActivity(RoadsideAssistanceRefundDetailsActivity.class, refund).setup().get();
        StandInRule.await(() -> ((TextView) details.findViewById(R.id.stateTex)).length() > 0);
        assertEquals("客服审核中", text(details.findViewById(R.id.stateTex)));
    }

    @Test
    public void roadsideOrdersOutliveARecreate() {
        // setup runs create, start and resume; recreate then destroys the activity and builds a
        // new one, whose fragments the fragment manager restores.
        ActivityController<RoadsideAssistanceOrdersActivity> orders = Robolectric.buildActivity(RoadsideAssistanceOrdersActivity.class).setup();
        orders.recreate();
        // Each restored MyAidOderFragment must still carry the roadside orders path.
        for (Fragment f : orders.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAidOderFragment) {
                assertEquals("v6_1/driver/roadHelp/myRoadHelps", ((MyAidOderFragment) f).getUrlpath());
            }
        }
    }
}
