/*
 * Empties the backend's module list, starts the SDK from a plain activity and waits until its
 * listener has been called once. It then checks that the code passed is 0 and that no home
 * directory exists under the webroot.
 */
package com.pingan.core.happy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.pingan.core.happy.AppGlobal;
import com.pingan.iloan.activity.ILoanTests;
import com.quanora.iloanlib.BaseOnSkipListener;
import com.quanora.iloanlib.SDKExternalAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInRule;

/**
 * The module check's failure branch: the lender has no package for the configured module and none
 * is installed, so the SDK start reports failure (code 0) and nothing is unpacked.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleUnknownTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void withoutAnyCopyOfTheModuleTheStartFails() {
        // With modules replaced by an empty array, the lender has no package to offer for the
        // configured module.
        backend.db().data.getAsJsonObject("iloan").add("modules", new com.google.gson.JsonArray());
        // Codes are collected in call order; the wait below stops at exactly one call.
        List<Integer> codes = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKExternalAPI.getInstance().initialize(activity, new BaseOnSkipListener() {
            @Override
            public void startILoanActivityFromExternal(int code, Activity act) {
                codes.add(code);
            }
        });
        // waitFor fails the test if the listener has not been called within 20 s.
        ILoanTests.waitFor(() -> codes.size() == 1);

        assertEquals(Integer.valueOf(0), codes.get(0));
        // home under the webroot is where the home module is unpacked, so its absence shows that
        // nothing was installed.
        assertFalse(new File(AppGlobal.getInstance().getWebroot(), "home").exists());
    }
}
