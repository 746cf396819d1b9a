package com.calvator.car.business.transfer;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.fenvomex.RoadsideAssistanceSeleteAddressActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Airport drop-off from TransferActivity: start address, airport (SelectAirportActivity, terminals
 * from the stand-in) and time are chosen, the query prices the car types, one is taken with a
 * rider and the confirmed order is created unpaid at the stand-in. A pick-up's order keeps the flight
 * picked on SelectFlightActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferBookingTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The shown view with that text (the picker's confirm button has no id). */
    public static android.view.View withText(android.view.View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void signIn() {
        String phone = "13800000000";
        JsonObject u = backend.server().db().signIn(phone, backend.server().db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", u.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", u.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.apply();
        // the submit throttle as a fresh app has it (its time outlives the test's clock)
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.RequestThrottle.class, "lastTime", -1000L);
    }

    @Test
    public void dropOffIsPricedAndOrdered() throws Exception {
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)).setup().get();

        // start address: typed on the address screen, the place the map search finds is picked
        pickPlace(transfer, R.id.dropoff_start);

        // the airport, picked in SelectAirportActivity
        transfer.findViewById(R.id.dropoff_airport).performClick();
        Intent toAirport = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SelectAirportActivity.class.getName(), toAirport.getComponent().getClassName());
        SelectAirportActivity airports = Robolectric.buildActivity(SelectAirportActivity.class, toAirport).setup().get();
        ListView list = airports.findViewById(R.id.select_airport_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first, null, list).findViewById(R.id.airport_item2).performClick();
        shadowOf(transfer).receiveResult(toAirport, shadowOf(airports).getResultCode(), shadowOf(airports).getResultIntent());
        String airport = ((TextView) transfer.findViewById(R.id.dropoff_airport)).getText().toString();
        assertTrue(airport, airport.length() > 0);

        // the time: the picker's confirm button
        transfer.findViewById(R.id.dropoff_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(transfer.getWindow().getDecorView(), "确定").performClick();

        JsonObject order = bookFirstCar(transfer);
        assertEquals("人民广场", order.get("startAdress").getAsString());
        assertEquals(airport, order.get("destination").getAsString());
        assertEquals("王小明", order.get("riderName").getAsString());
        assertEquals(server.Orders.UNPAID, order.get("status").getAsString());
        // priced for the 34 km the map measured (60 + 2.5/km), stored at the amount the page asked
        assertEquals("145.00", order.get("amount").getAsString());
        assertEquals("145.00", order.get("payAmount").getAsString());
        assertNotNull(order.get("orderNo"));
    }

    @Test
    public void pickUpCarriesItsFlight() throws Exception {
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)).setup().get();
        withText(transfer.getWindow().getDecorView(), "接机").performClick();

        // the flight: its take-off day picked, CA1831 queried and tapped on SelectFlightActivity
        transfer.findViewById(R.id.pickup_flight).performClick();
        Intent toFlight = shadowOf(transfer).getNextStartedActivity();
        SelectFlightActivity flights = Robolectric.buildActivity(SelectFlightActivity.class, toFlight).setup().get();
        flights.findViewById(R.id.select_flight_text2_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(flights.getWindow().getDecorView(), "确定").performClick();
        ((TextView) flights.findViewById(R.id.select_flight_text1_2)).setText("CA1831");
        flights.findViewById(R.id.select_flight_btn).performClick();
        ListView list = flights.findViewById(R.id.flight_listView);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.item_flight).performClick();
        shadowOf(transfer).receiveResult(toFlight, shadowOf(flights).getResultCode(), shadowOf(flights).getResultIntent());

        pickPlace(transfer, R.id.pickup_destination);
        // the wait: half an hour after landing, from the time dialog's list
        transfer.findViewById(R.id.pickup_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView waits = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        waits.performItemClick(waits.getChildAt(1), 1, 1);

        JsonObject order = bookFirstCar(transfer);
        assertEquals("CA1831", order.get("flightNum").getAsString());
        assertEquals("人民广场", order.get("destination").getAsString());
    }

    /** The place the map search finds for 人民广场, picked on the address screen that the view opens. */
    private static void pickPlace(TransferActivity transfer, int view) throws Exception {
        transfer.findViewById(view).performClick();
        Intent toAddress = shadowOf(transfer).getNextStartedActivity();
        RoadsideAssistanceSeleteAddressActivity search = Robolectric.buildActivity(RoadsideAssistanceSeleteAddressActivity.class, toAddress).setup().get();
        ((TextView) search.findViewById(R.id.kerwordEdt)).setText("人民广场");
        ListView found = search.findViewById(R.id.nearbyListView);
        await(() -> found.getChildCount() > 0);
        StandInRule.assertOnScreen(found.getChildAt(0));
        found.performItemClick(found.getChildAt(0), 0, 0);
        shadowOf(transfer).receiveResult(toAddress, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The query priced, the first car taken with a rider and confirmed: the order stored at the stand-in. */
    private JsonObject bookFirstCar(TransferActivity transfer) throws Exception {
        transfer.findViewById(R.id.transfer_btn).performClick();
        await(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent toCars = shadowOf(transfer).getNextStartedActivity();
        assertEquals(SelectTransferCarActivity.class.getName(), toCars.getComponent().getClassName());

        // a car, then the rider (as SelectRiderActivity answers)
        SelectTransferCarActivity cars = Robolectric.buildActivity(SelectTransferCarActivity.class, toCars).setup().get();
        ListView carList = cars.findViewById(R.id.select_transfer_car_list);
        assertTrue(carList.getAdapter().getCount() > 0);
        carList.getAdapter().getView(0, null, carList).findViewById(R.id.item_transfer_car).performClick();
        Intent toRider = shadowOf(cars).getNextStartedActivity();
        com.calvator.car.business.transfer.res.ContactsData rider = new com.calvator.car.business.transfer.res.ContactsData();
        rider.setContactName("王小明");
        rider.setContactPhone("13800000001");
        Bundle r = new Bundle();
        r.putSerializable(AddEditRiderActivity.RIDER, rider);
        shadowOf(cars).receiveResult(toRider, 999, new Intent().putExtras(r));
        Intent toConfirm = shadowOf(cars).getNextStartedActivity();
        assertEquals(TransferOrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());

        TransferOrderConfirmActivity confirm = Robolectric.buildActivity(TransferOrderConfirmActivity.class, toConfirm).setup().get();
        confirm.findViewById(R.id.strokeorder_submit).performClick();
        await(() -> !server.Orders.list(backend.server().db(), backend.server().db().userByPhone("13800000000"), "9", null).isEmpty());

        return server.Orders.list(backend.server().db(), backend.server().db().userByPhone("13800000000"), "9", null)
                .get(0).getAsJsonObject();
    }
}
