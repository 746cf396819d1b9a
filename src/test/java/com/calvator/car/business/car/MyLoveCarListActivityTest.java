/*
 * Tests the car list screen and the add-car flow against the backend rule, with a session written
 * to the preferences before each test. Cars are put straight into the signed-in user's JSON "cars"
 * array, and the assertions read that same array. The screen's requests and the test therefore
 * share state through the backend's live objects. waitUntil polls a condition while running the
 * main looper, where the screen's results arrive. The add test chains the list, AddCarActivity, a
 * hand-built brand result, and the result handed back to the list.
 */
package com.calvator.car.business.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * My cars: the list from the stand-in, set default, delete, and adding a car
 * through AddCarActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLoveCarListActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The user JSON returned by signIn. addCarAtServer and the assertions write to and read its
     * "cars" array.
     */
    private JsonObject user;

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds in all, idling the main looper
     * each round. The final idle runs work posted after the condition turned true. On timeout it
     * returns without failing, so every caller asserts afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a fresh user in at the stand-in and stores the session the way login does. */
    @Before
    public void signedIn() {
        // Math.random() * 8999 cast to int gives 0 to 8998, so the suffix runs from 1000 to 9998.
        // Each test thus signs in with a phone number that is most likely unused.
        String phone = "1370000" + (1000 + (int) (Math.random() * 8999));
        String code = backend.db().sendSmsCode(phone);
        user = backend.db().signIn(phone, code);
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
    }

    /**
     * The id comes from nextId("C"). createDate's day is the car count plus one, so the first car
     * gets 2024-01-01 and the second 2024-01-02. Only a car added to an empty array is made the
     * default.
     */
    private JsonObject addCarAtServer(String plate, String brandCode) {
        JsonArray cars = user.getAsJsonArray("cars");
        JsonObject car = new JsonObject();
        car.addProperty("id", backend.db().nextId("C"));
        car.addProperty("plateNumber", plate);
        car.addProperty("brandCode", brandCode);
        car.addProperty("brandName", "大众");
        car.addProperty("modelName", "朗逸");
        car.addProperty("createDate", "2024-01-0" + (cars.size() + 1) + " 10:00:00");
        car.addProperty("isDefault", cars.size() == 0 ? "1" : "0");
        cars.add(car);
        return car;
    }

    @Test
    public void listSetDefaultAndDelete() throws Exception {
        addCarAtServer("沪A11111", "B01");
        JsonObject second = addCarAtServer("沪A22222", "B01");
        Bundle extras = new Bundle();
        extras.putString("actType", "myCar");
        extras.putBoolean("ARG_1", true);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyLoveCarListActivity.class).putExtras(extras);
        MyLoveCarListActivity list = Robolectric.buildActivity(MyLoveCarListActivity.class, intent).setup().get();
        waitUntil(() -> list.getListData().size() == 2);
        assertEquals(2, list.getListData().size());
        assertEquals("沪A11111", list.getListData().get(0).getPlateNumber());

        // After this, the second car is the default both on screen and in the backend's object,
        // and the first car no longer is.
        list.click(1); // "set default" on the second car
        waitUntil(() -> "1".equals(list.getListData().get(1).getIsDefault()));
        assertEquals("1", list.getListData().get(1).getIsDefault());
        assertEquals("0", list.getListData().get(0).getIsDefault());
        assertEquals("1", second.get("isDefault").getAsString());

        // deleteClick(0) picks the first car and onConfirmClicked(104) confirms the delete. The
        // second car is then the only one left, on screen and in the backend.
        list.deleteClick(0);
        list.onConfirmClicked(104);
        waitUntil(() -> list.getListData().size() == 1);
        assertEquals(1, user.getAsJsonArray("cars").size());
        assertEquals("沪A22222", list.getListData().get(0).getPlateNumber());
    }

    @Test
    public void addCarButtonAddsACarThroughAddCarActivity() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("actType", "myCar");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyLoveCarListActivity.class).putExtras(extras);
        MyLoveCarListActivity list = Robolectric.buildActivity(MyLoveCarListActivity.class, intent).setup().get();
        // With no cars, the empty view turns visible, which shows that the first load has
        // finished.
        waitUntil(() -> list.findViewById(R.id.mycar_notcar).getVisibility() == android.view.View.VISIBLE);

        list.findViewById(R.id.addCarBut).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        Intent addIntent = started.intent;
        assertEquals(AddCarActivity.class.getName(), addIntent.getComponent().getClassName());
        // The list starts AddCarActivity for a result with request code 108.
        assertEquals(108, started.requestCode);

        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, addIntent).setup().get();
        add.findViewById(R.id.addcar_brand).performClick();
        Intent brandIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(SeleteBrandCodeActivity.class.getName(), brandIntent.getComponent().getClassName());

        // the brand page's model step hands brand and model back to the add page
        LoveCarData model = new LoveCarData();
        model.setBrandCode("B03");
        model.setBrandName("宝马");
        model.setModelName("3系");
        Intent back = new Intent(add, AddCarActivity.class).putExtra(AddCarActivity.MODEL, model);
        // Delivers the brand and model directly through onNewIntent.
        add.onNewIntent(back);
        ((EditText) add.findViewById(R.id.addcar_plate)).setText("沪c33333");
        // The plate is typed in lower case. The saved result below has it in upper case.
        add.findViewById(R.id.addcar_save).performClick();
        waitUntil(add::isFinishing);

        assertTrue(add.isFinishing());
        // The result code is 108, the same number as the request code.
        assertEquals(108, shadowOf(add).getResultCode());
        LoveCarData saved = (LoveCarData) shadowOf(add).getResultIntent().getSerializableExtra("bundle");
        assertNotNull(saved);
        assertEquals("沪C33333", saved.getPlateNumber());
        assertEquals(1, user.getAsJsonArray("cars").size());
        // As the user's only car, the new car is saved as the default.
        assertEquals("1", user.getAsJsonArray("cars").get(0).getAsJsonObject().get("isDefault").getAsString());

        // Hands the add screen's result back to the list by hand, using 108 for both codes. The
        // list then shows the new car with its brand.
        list.onActivityResult(108, 108, shadowOf(add).getResultIntent());
        waitUntil(() -> list.getListData().size() == 1);
        assertEquals("宝马", list.getListData().get(0).getBrandName());
    }
}
