package com.pingan.core.happy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pingan.core.happy.AppGlobal;
import com.pingan.core.happy.PAHappy;
import com.pingan.core.happy.utils.PAConfigUtil;
import com.pingan.iloan.updater.ModuleResourceUpdater;
import com.pingan.iloan.activity.ILoanTests;
import com.quanora.iloanlib.BaseOnSkipListener;
import com.quanora.iloanlib.SDKExternalAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StandInRule;

/**
 * H5 module check and update, SDK init: SDKExternalAPI.initialize, as
 * ILoanAuthActivity calls it, reads the SDK config, asks the lender for the configured module's
 * package, downloads the zip, checks its MD5, unpacks it into the webroot and records the version;
 * then the SDK tells the app to go on (code 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesManagerTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private final List<Integer> codes = new ArrayList<>();

    private void start(Activity activity) {
        SDKExternalAPI.getInstance().initialize(activity, new BaseOnSkipListener() {
            @Override
            public void startILoanActivityFromExternal(int code, Activity act) {
                codes.add(code);
            }
        });
    }

    private void update(Activity activity, int calls) {
        new ModuleResourceUpdater(activity).update(new BaseOnSkipListener() {
            @Override
            public void startILoanActivityFromExternal(int code, Activity act) {
                codes.add(code);
            }
        });
        ILoanTests.waitFor(() -> codes.size() == calls);
    }

    private long logged(String part) {
        return backend.db().log().stream().filter(l -> l.contains(part)).count();
    }

    @Test
    public void downloadsAndUnpacksTheNewModuleOnceThenKnowsItIsUpToDate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(activity);
        ILoanTests.waitFor(() -> codes.size() == 1);

        assertEquals(Integer.valueOf(1), codes.get(0));
        // the SDK's addresses come from the base URL setting (the stand-in)
        assertEquals(backend.url() + "/iloan", PAConfigUtil.getBaseUrl());
        File page = new File(AppGlobal.getInstance().getWebroot(), "home/loan_apply.html");
        String served = backend.db().data.getAsJsonObject("iloan").getAsJsonArray("modules").get(0).getAsJsonObject()
                .getAsJsonObject("files").get("loan_apply.html").getAsString();
        assertEquals(served, new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(AppGlobal.getInstance().getWebroot(), "home/js/app.js").isFile());
        assertEquals("1002", PAHappy.getInstance().getModuleInfo("home").getVersion());
        assertEquals(1, logged("module/zip/home.zip"));

        // the next check (the updater the SDK start runs) finds the installed version is the
        // server's latest: nothing is downloaded
        update(activity, 2);
        assertEquals(Integer.valueOf(1), codes.get(1));
        assertEquals(2, logged("module/info/100/home.json"));
        assertEquals(1, logged("module/zip/home.zip"));

        // a check whose answer can't be read (a dotted version) fails alone: the next check, with
        // a readable answer, installs the newer version
        JsonObject home = backend.db().data.getAsJsonObject("iloan").getAsJsonArray("modules")
                .get(0).getAsJsonObject();
        home.addProperty("version", "1.0.3");
        update(activity, 3);
        home.addProperty("version", "1003");
        update(activity, 4);
        assertEquals("1003", PAHappy.getInstance().getModuleInfo("home").getVersion());
        assertEquals(2, logged("module/zip/home.zip"));
    }
}
