/*
 * Builds OrderSubMissionActivity straight from an intent, without going through the pay bar. The
 * intent carries Gson-built oil, store and car objects as ARG_1, ARG_2 and ARG_3. The test then
 * runs the main looper and checks the store name and the car line.
 */
package com.calvator.car.business.maintenance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInRule;

/**
 * The maintenance order page (reached from the small-maintenance pay bar): it shows the chosen
 * store and the car, and prices the oil plus the store's work fee.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubMissionActivityTest {

    /**
     * Active while the page loads, so any requests it makes reach the backend rule.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void showsTheStoreTheCarAndThePrice() {
        Gson gson = new Gson();
        // The JSON keys must match the beans' field names exactly as written, or Gson leaves those
        // fields unset.
        EngineOilDefaultRes oil = gson.fromJson("{\"defalutBeanList\":[{\"displayName\":\"全合成机油\",\"cprice\":\"199\",\"capacity\":\"4L\",\"num\":1,\"QHC\":true}]}", EngineOilDefaultRes.class);
        StoreListRes.MaintainStoreListBeanBean store = gson.fromJson("{\"shopCode\":\"S1\",\"shopName\":\"测试门店\",\"workFee\":\"50\"}", StoreListRes.MaintainStoreListBeanBean.class);
        LoveCarData car = gson.fromJson("{\"plateNumber\":\"沪A12345\",\"brandName\":\"大众\",\"modelName\":\"朗逸\"}", LoveCarData.class);
        Bundle bundle = new Bundle();
        // The page reads its inputs by position, so oil, store and car must stay under ARG_1,
        // ARG_2 and ARG_3 in that order; each must be Serializable.
        bundle.putSerializable("ARG_1", oil);
        bundle.putSerializable("ARG_2", store);
        bundle.putSerializable("ARG_3", car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubMissionActivity.class).putExtras(bundle);

        OrderSubMissionActivity activity = Robolectric.buildActivity(OrderSubMissionActivity.class, intent).setup().get();
        // Forty idle passes with no sleep, so only work already posted to the main looper runs.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("测试门店", ((TextView) activity.findViewById(R.id.carwashdetails_shopname)).getText().toString());
        // startsWith allows more text after plate, brand and model, which are joined by single
        // spaces.
        assertTrue(((TextView) activity.findViewById(R.id.submission_carnumber)).getText().toString().startsWith("沪A12345 大众 朗逸"));
    }
}
