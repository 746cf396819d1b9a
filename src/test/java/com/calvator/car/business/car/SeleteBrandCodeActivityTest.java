/*
 * Walks the brand picker into the model step using the backend rule's brand data. It checks that
 * the picked brand reaches AddCarModelActivity as a serialized BrandList. It then checks that the
 * model step sends a LoveCarData back to AddCarActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
 * itself.
 */
package com.calvator.car.business.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.BrandList;
import com.calvator.car.business.car.javabean.res.LoveCarData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StandInRule;

/**
 * Brand pick: brands from the stand-in in letter order with the hot brands as
 * header; a brand leads to the model step, which hands brand and model back to AddCarActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SeleteBrandCodeActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper each round and once more at the
     * end. It returns without failing on timeout.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brandThenModelGoesBackToAddCar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeleteBrandCodeActivity.class)
                .putExtra("actType", SeleteBrandCodeActivity.addAct);
        SeleteBrandCodeActivity act = Robolectric.buildActivity(SeleteBrandCodeActivity.class, intent).setup().get();
        ListView list = act.findViewById(R.id.choiceBrandList);
        // The expected row count comes from the backend's brands array, plus one for the hot-brand
        // header at position 0.
        int brands = backend.db().array("brands").size();
        waitUntil(() -> list.getAdapter().getCount() == brands + 1);
        assertEquals("all brands plus the hot-brand header", brands + 1, list.getAdapter().getCount());

        // row 1 is the first brand of the first letter ("A": 奥迪 in the seed data)
        list.performItemClick(null, 1, 1);
        // Clicking a brand starts the model step and carries the brand in the "bundle" extra.
        Intent modelIntent = shadowOf(act).getNextStartedActivity();
        assertEquals(AddCarModelActivity.class.getName(), modelIntent.getComponent().getClassName());
        BrandList brand = (BrandList) modelIntent.getSerializableExtra("bundle");
        assertEquals("奥迪", brand.getBrand_name());

        AddCarModelActivity model = Robolectric.buildActivity(AddCarModelActivity.class, modelIntent).setup().get();
        ((EditText) model.findViewById(R.id.addcarmodel_model)).setText("A4L");
        ((EditText) model.findViewById(R.id.addcarmodel_year)).setText("2021");
        model.findViewById(R.id.addcarmodel_ok).performClick();
        // Pressing OK starts AddCarActivity rather than setting a result, and the model screen
        // finishes itself.
        Intent back = shadowOf(model).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP clears the activities above an existing AddCarActivity, so the brand and model
        // pages do not stay on the stack.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        LoveCarData car = (LoveCarData) back.getSerializableExtra(AddCarActivity.MODEL);
        // The brand code comes from the picked brand record, while the model and year are the text
        // typed in.
        assertEquals("B02", car.getBrandCode());
        assertEquals("A4L", car.getModelName());
        assertEquals("2021", car.getCarYear());
        assertTrue(model.isFinishing());
    }
}
