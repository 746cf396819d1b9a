package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.ui.dialog.PermissionHitDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * City pick: the A-Z list and hot cities from the stand-in; a pick is returned
 * with result 110 and, when the screen was opened to change the city, saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SeleteCityActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingACityReturnsAndSavesIt() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeleteCityActivity.class)
                .putExtra("ARG_0", true);
        SeleteCityActivity act = Robolectric.buildActivity(SeleteCityActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.choiceBrandList);
        int cities = backend.db().array("cities").size();
        waitUntil(() -> list.getAdapter().getCount() == cities + 1);
        assertEquals("all cities plus the header row", cities + 1, list.getAdapter().getCount());

        // rows are in letter order: the first city row is a "B" city (北京市 in the seed data)
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(act.isFinishing());
        assertEquals(110, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("北京市", result.getStringExtra("city"));
        assertEquals("110100", result.getStringExtra("cityCode"));
        assertEquals("110100", PrefsUtil.getString("cityCode"));
    }

    /** The last shown permission hint (the loading dialog may show after it). */
    private static Dialog hintDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_confirm) != null) found = d;
        }
        return found;
    }

    /**
     * Without the location permission the screen shows the permission hint first; a reject is
     * kept for the day (the list still loads, the located city reads as failed), and a tap on the
     * failed row asks once more, whose confirm requests the location permission.
     */
    @Test
    public void locationPermissionHintRejectThenAskAgain() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeleteCityActivity.class);
        SeleteCityActivity act = Robolectric.buildActivity(SeleteCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hint = hintDialog();
        assertTrue("the permission hint shows", hint != null && hint.isShowing() && hint.findViewById(R.id.tv_confirm) != null);

        hint.findViewById(R.id.tv_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!hint.isShowing());
        ListView list = act.findViewById(R.id.choiceBrandList);
        android.view.View header = list.getAdapter().getView(0, null, list);
        TextView located = header.findViewById(R.id.LocationCityTex);
        assertEquals("定位失败", located.getText().toString());
        assertTrue(app.util.AppHelper.isLocationPermissionRejectedToday());

        header.findViewById(R.id.LocationLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = hintDialog();
        assertTrue("a tap asks once more", again != hint && again.isShowing());
        again.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
    }

    /**
     * A reject of a hint that listed only storage (as the photo pickers show) is not kept as a
     * location reject, so the location hint is not skipped for the rest of the day.
     */
    @Test
    public void storageHintRejectIsNotALocationReject() throws Exception {
        SeleteCityActivity act = Robolectric.buildActivity(SeleteCityActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        new PermissionHitDialog(act, () -> { }).setStorage(true).showHitDialog();
        hintDialog().findViewById(R.id.tv_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.util.AppHelper.isLocationPermissionRejectedToday());
    }
}
