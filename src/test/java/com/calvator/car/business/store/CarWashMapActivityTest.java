/*
 * Checks CarWashMapActivity in two ways. A plain host activity calls its static startActivity with
 * a StoreMapBean, and the Intent it starts is replayed into a new CarWashMapActivity. That
 * screen's name, address and single map overlay are then checked. Separately, toLatLng is given
 * unreadable coordinates and must return null.
 */
package com.calvator.car.business.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.calvator.car.R;
import com.calvator.car.business.store.res.StoreMapBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A page's "open map" call opens CarWashMapActivity, which shows the store and marks its place. */
@RunWith(RobolectricTestRunner.class)
public class CarWashMapActivityTest {

    @Test
    public void openMapShowsTheStoreWithAMarkerAtItsPlace() {
        // A bare Activity is enough as the host, because Robolectric records the Intent it starts
        // instead of launching anything, so the test can inspect and replay it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the web bridge's "open map" call builds it: latitude, longitude, address, shop name
        CarWashMapActivity.startActivity(host, new StoreMapBean("31.2304", "121.4737", "12 Lake Road", "Bright Wash"));

        // getNextStartedActivity hands back the recorded Intent and removes it, and the class-name
        // check proves startActivity targeted the map screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CarWashMapActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from that exact Intent means the screen reads the bean the way
        // startActivity packed it, not values the test put in itself.
        CarWashMapActivity map = Robolectric.buildActivity(CarWashMapActivity.class, next).setup().get();
        assertEquals("Bright Wash", ((TextView) map.findViewById(R.id.carwash_map_name)).getText().toString());
        assertEquals("12 Lake Road", ((TextView) map.findViewById(R.id.carwash_map_address)).getText().toString());
        MapView mapView = map.findViewById(R.id.carwash_map_view);
        // Exactly one overlay means only the store's marker was added, and the cast to Marker on
        // the next line rests on this count.
        assertEquals(1, mapView.getMap().getOverlays().size());
        Marker marker = (Marker) mapView.getMap().getOverlays().get(0);
        // The 1e-9 delta allows for parsing "31.2304" and "121.4737" from strings while still
        // catching swapped latitude and longitude.
        assertEquals(31.2304, marker.getPosition().latitude, 1e-9);
        assertEquals(121.4737, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void unreadablePlaceShowsNoMarker() {
        // An empty latitude and a non-numeric one both give null, and the longitude is readable in
        // each case, so the latitude alone decides.
        assertNull(CarWashMapActivity.toLatLng("", "121.4"));
        assertNull(CarWashMapActivity.toLatLng("north", "121.4"));
    }
}
