package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * City pick (issue 10 job 4): the A-Z list and hot cities from the stand-in; a pick is returned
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
}
