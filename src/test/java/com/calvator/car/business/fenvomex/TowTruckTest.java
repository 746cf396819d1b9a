package com.calvator.car.business.fenvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.fenvomex.res.RAContent;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInRule;

/**
 * Roadside help, tow truck: the rescue place and the car come in, the destination is picked on
 * the address screen; the drive is measured (the map service stand-in) and the order goes on to
 * the confirmation with its distance and price. Without a destination it is not passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class TowTruckTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void noOrderWithoutAMeasuredDrive() {
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putString("ARG_1", "沪A12345");
        extras.putSerializable("bundle", gson.fromJson("{\"name\":\"延安西路口\",\"centreLat\":31.21,\"centreLog\":121.43,"
                + "\"phoneNum\":\"13800000000\",\"cityName\":\"上海市\",\"area\":\"长宁区\"}", RAContent.class));
        extras.putSerializable("bundle1", gson.fromJson("{\"id\":\"C1\",\"plateNumber\":\"沪A12345\"}", LoveCarData.class));
        extras.putSerializable("bundle2", gson.fromJson("{\"startingPrice\":180}", RoadHelpPriceData.class));
        extras.putSerializable("bundle4", new ArrayList<RoadHelpPriceData>());
        RoadsideAssistanceTowTruckActivity tow = Robolectric.buildActivity(RoadsideAssistanceTowTruckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoadsideAssistanceTowTruckActivity.class).putExtras(extras)).setup().get();
        assertEquals("延安西路口", ((TextView) tow.findViewById(R.id.startAddressTex)).getText().toString());

        tow.findViewById(R.id.endAddressRel).performClick();
        Intent toAddress = shadowOf(tow).getNextStartedActivity();
        assertEquals(RoadsideAssistanceSeleteAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        RASeleteAddress end = new RASeleteAddress();
        end.setName("虹桥汽修厂");
        end.setLat("31.19");
        end.setLog("121.33");
        end.setCityName("上海市");
        Bundle b = new Bundle();
        b.putSerializable("bundle", end);
        shadowOf(tow).receiveResult(toAddress, 110, new Intent().putExtras(b));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("虹桥汽修厂", ((TextView) tow.findViewById(R.id.endAddressTex)).getText().toString());

        // the map stand-in measures 31.21,121.43 → 31.19,121.33: about 9.8 km
        assertEquals("约9.8公里", ((TextView) tow.findViewById(R.id.carwashdetails_distance)).getText().toString());

        tow.findViewById(R.id.paymentBut).performClick();
        Intent toConfirm = shadowOf(tow).getNextStartedActivity();
        assertEquals(RoadsideAssistanceConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        RoadsideAssistanceConfirmActivity confirm = Robolectric.buildActivity(RoadsideAssistanceConfirmActivity.class, toConfirm).setup().get();
        assertEquals("上海市 → 上海市  9768米  ¥180", ((TextView) confirm.findViewById(R.id.roadside_orders_text)).getText().toString());
    }

    @Test
    public void noOrderBeforeTheDestinationIsPicked() {
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putString("ARG_1", "沪A12345");
        extras.putSerializable("bundle", gson.fromJson("{\"name\":\"延安西路口\",\"centreLat\":31.21,\"centreLog\":121.43}", RAContent.class));
        extras.putSerializable("bundle1", gson.fromJson("{\"id\":\"C1\",\"plateNumber\":\"沪A12345\"}", LoveCarData.class));
        extras.putSerializable("bundle2", gson.fromJson("{\"startingPrice\":180}", RoadHelpPriceData.class));
        extras.putSerializable("bundle4", new ArrayList<RoadHelpPriceData>());
        RoadsideAssistanceTowTruckActivity tow = Robolectric.buildActivity(RoadsideAssistanceTowTruckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoadsideAssistanceTowTruckActivity.class).putExtras(extras)).setup().get();
        tow.findViewById(R.id.paymentBut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择拖车目的地", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tow).getNextStartedActivity());
    }
}
