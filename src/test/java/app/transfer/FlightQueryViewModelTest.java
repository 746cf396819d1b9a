/*
 * Tests FlightQueryViewModel directly and through SelectFlightActivity, with the StandInRule
 * backend answering the query. The view-model test waits until getResult holds a list; the screen
 * test confirms a date in the picker, types the flight number, taps the query button and waits for
 * list rows. Both use the await helper to run main-looper work while the answer comes in.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.transfer.SelectFlightActivity;
import com.calvator.car.business.transfer.TransferBookingTest;
import com.calvator.car.business.transfer.res.FlightData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StandInRule;

/**
 * The airport pickup's flight query (SelectFlightActivity) against the backend stand-in: a flight
 * number in small letters finds the seeded flight with its arrival airport and day crossing; on the
 * screen, the take-off date is picked and the query lists the flight.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightQueryViewModelTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds; it
     * returns quietly on timeout so the next assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void flightNumberFindsTheFlight() throws Exception {
        FlightQueryViewModel vm = new FlightQueryViewModel();
        // The flight number goes in lower case and still matches exactly one flight.
        vm.queryFlights("ca1831", "2026-12-20");
        await(() -> vm.getResult().getValue() != null);

        ArrayList<FlightData> flights = vm.getResult().getValue();
        assertNotNull(flights);
        assertEquals(1, flights.size());
        assertEquals("浦东国际机场T2", flights.get(0).getFlightArrAirportAndFlightTerminal());
        // The flight lands one day after it takes off.
        assertEquals(1, flights.get(0).getAcrossDay());
    }

    @Test
    public void datePickedOnTheFlightScreenListsTheFlight() throws Exception {
        SelectFlightActivity screen = Robolectric.buildActivity(SelectFlightActivity.class).setup().get();
        // The date field opens a picker; idling shows it so its confirm button can be found by its
        // text in the window.
        screen.findViewById(R.id.select_flight_text2_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ok = TransferBookingTest.withText(screen.getWindow().getDecorView(), "确定");
        StandInRule.assertOnScreen(ok);
        ok.performClick();
        ((TextView) screen.findViewById(R.id.select_flight_text1_2)).setText("ca1831");
        screen.findViewById(R.id.select_flight_btn).performClick();
        ListView list = screen.findViewById(R.id.flight_listView);
        // Rows appear only after the answer arrives and the adapter fills the list.
        await(() -> list.getChildCount() > 0);
        StandInRule.assertOnScreen(list.getChildAt(0));
    }
}
