package com.calvator.car.business.home;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.home.fragment.temp.IndexFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInRule;

/**
 * Job 1: the app starts the way Android starts it and the main screen builds its bottom tabs from
 * the server's bottom menu (v6_3/page/getBottomInfo, page APP001).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Rule
    public StandInRule backend = new StandInRule();

    static HomePageActivity start(Intent intent) throws InterruptedException {
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        idle();
        return c.get();
    }

    @Test
    public void startShowsTheServersBottomTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CNApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());

        HomePageActivity home = start(launch);

        View bar = home.findViewById(R.id.tab_menus);
        assertEquals(View.VISIBLE, bar.getVisibility());
        int[] ids = {R.id.indexRab, R.id.violationRad, R.id.news, R.id.carWash, R.id.mineRad};
        // the five names of the stand-in's APP001 menu, in its order
        com.google.gson.JsonArray menu = backend.db().data.getAsJsonObject("bottomTabs").getAsJsonArray("APP001");
        for (int i = 0; i < ids.length; i++) {
            TextView tab = home.findViewById(ids[i]);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertEquals(menu.get(i).getAsJsonObject().get("bottomName").getAsString(), tab.getText().toString());
        }
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("0");
        assertNotNull(shown);
        assertTrue(shown instanceof IndexFragment);
        assertTrue(CNApplication.getInstance().getActivityList().contains(home));
    }

    @Test
    public void menuWithoutKnownChannelsShowsTheErrorView() throws Exception {
        com.google.gson.JsonObject pages = backend.db().data.getAsJsonObject("bottomTabs");
        com.google.gson.JsonArray saved = pages.getAsJsonArray("APP001").deepCopy();
        try {
            for (com.google.gson.JsonElement e : pages.getAsJsonArray("APP001")) {
                e.getAsJsonObject().addProperty("channel", "999");
            }
            HomePageActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            assertEquals(View.VISIBLE, home.findViewById(R.id.erroLin).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.tab_menus).getVisibility());
        } finally {
            pages.add("APP001", saved);
        }
    }
}
