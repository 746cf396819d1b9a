package com.calvator.car.business.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvator.car.business.car.javabean.res.LoveCarData;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.config.AppStateViewModel;

/** Steps the stores tests share: the user's car, waiting for the stand-in's answers, following a started screen. */
final class StoreSteps {
    private StoreSteps() {
    }

    static LoveCarData car() {
        LoveCarData car = new LoveCarData();
        car.setId("C1");
        car.setPlateNumber("沪A12345");
        car.setBrandName("大众");
        car.setModelName("朗逸");
        AppStateViewModel.getInstance().setLoveCarData(car);
        return car;
    }

    /** Runs the main looper until the condition holds (HTTP answers come back on it), at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, checked to be of the type and set up with the Intent the app built. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
