/*
 * Starts the home screen under Robolectric with one stored chosen city and a simulated GPS fix,
 * then polls until a dialog holding the content text view shows. It checks the popup's text, and
 * checks that the stored city changes only after the confirm button is clicked. The located city's
 * name comes from a system property set before the activity starts, and the After method clears
 * it.
 */
package com.calvator.car.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Change city: on the home screen the location fix names another city than the chosen one,
 * the popup asks to switch, and confirming makes the located city the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityDialogTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @After
    public void noCitySetting() {
        // System properties are JVM-wide, so the city set by the test is removed after each test;
        // without this, a later test in the same run would still see it.
        System.clearProperty("car.location.city");
    }

    @Test
    public void locatedCityOtherThanTheChosenOneAsksToSwitch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored city must differ from the located one; that mismatch is what makes the home
        // screen ask.
        PrefsUtil.put("city", "上海市");
        // Both location permissions are granted before the activity starts, so its location reads
        // are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(39.9042);
        at.setLongitude(116.4074);
        at.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(at);
        // Set before the activity is built, so the city name is already in place when the fix is
        // handled.
        System.setProperty("car.location.city", "北京市");

        Robolectric.buildActivity(HomePageActivity.class, new Intent(app, HomePageActivity.class)).setup();
        Dialog popup = null;
        // Up to 200 rounds of idle plus a 25 ms sleep, about 5 s in all; the sleep lets work on
        // other threads finish and post back between idles.
        for (int i = 0; i < 200 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The dialog is picked by its content view, not as the latest one, since other
                // dialogs may also be showing on the home screen.
                if (d.isShowing() && d.findViewById(R.id.contentTex) != null) popup = d;
            }
        }
        assertNotNull("the change-city popup shows", popup);
        assertEquals("是否切换到北京市", ((TextView) popup.findViewById(R.id.contentTex)).getText().toString());
        // Showing the popup alone does not switch: the stored city is still the old one until
        // confirm.
        assertEquals("上海市", PrefsUtil.getString("city"));
        popup.findViewById(R.id.confirm).performClick();
        // Idling runs the work the click posted before the stored city is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市", PrefsUtil.getString("city"));
    }
}
