/*
 * Robolectric tests that boot HomePageActivity, through the package's launch intent or directly,
 * and check what it builds from the backend's "bottomTabs" data: the tab labels, the first
 * fragment, the error view and the dialogs shown at start. Every test goes through start, which
 * builds and sets up the activity, records its controller in STARTED and idles before handing it
 * back; destroyStarted then tears each recorded screen down after the test. Some tests edit the
 * backend JSON in place before starting, and both that edit the APP001 array put a deep copy back
 * in a finally block. The shown helper finds a visible dialog by a view id in its content.
 */
package com.calvator.car.business.home;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.CNApplication;
import com.calvator.car.R;
import com.calvator.car.business.home.fragment.temp.IndexFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInRule;

/**
 * The app starts the way Android starts it and the main screen builds its bottom tabs from
 * the server's bottom menu (v6_3/page/getBottomInfo, page APP001).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * Gives each test the backend that the app's requests reach; its db() JSON is read here both
     * to set up a case and to compute the expected labels.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Static so that start, which is also called from HomeTabsTest, can record controllers without
     * a test instance.
     */
    private static final java.util.List<ActivityController<HomePageActivity>> STARTED = new java.util.ArrayList<>();

    /**
     * setup() drives the activity through create, start, resume and visible in that order; idle()
     * then lets replies and posted work finish, so the returned screen already has its tabs built.
     */
    static HomePageActivity start(Intent intent) throws InterruptedException {
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        STARTED.add(c);
        idle();
        return c.get();
    }

    /** Ends the screens a test started, so that they don't answer the next test's app state (static view models). */
    @After
    public void destroyStarted() {
        for (ActivityController<HomePageActivity> c : STARTED) {
            // The controller walks the activity down in the reverse order of setup, so its
            // lifecycle observers see a normal end.
            c.pause().stop().destroy();
        }
        // Without clearing, the next test would try to destroy screens that are already destroyed.
        STARTED.clear();
    }

    @Test
    public void startShowsTheServersBottomTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CNApplication);
        // Resolves the manifest's launcher entry for the package, the same intent a home screen
        // would fire.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());

        HomePageActivity home = start(launch);

        View bar = home.findViewById(R.id.tab_menus);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The radio ids in on-screen order; index i pairs with the i-th menu entry, so for i = 4
        // the fifth entry's bottomName must be mineRad's text.
        int[] ids = {R.id.indexRab, R.id.violationRad, R.id.news, R.id.carWash, R.id.mineRad};
        // the five names of the stand-in's APP001 menu, in its order
        com.google.gson.JsonArray menu = backend.db().data.getAsJsonObject("bottomTabs").getAsJsonArray("APP001");
        for (int i = 0; i < ids.length; i++) {
            TextView tab = home.findViewById(ids[i]);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertEquals(menu.get(i).getAsJsonObject().get("bottomName").getAsString(), tab.getText().toString());
        }
        // The first tab's fragment is looked up by the tag "0".
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag("0");
        assertNotNull(shown);
        assertTrue(shown instanceof IndexFragment);
        // Being in the activity list shows the screen registered itself with CNApplication during
        // setup.
        assertTrue(CNApplication.getInstance().getActivityList().contains(home));
    }

    /** An optional update is shown at the start with its buttons; put off, it closes and the dialog waiting behind it shows. */
    @Test
    public void optionalUpdatePutOffShowsTheNextDialog() throws Exception {
        // The backend's appVersion record gets a newer latestVersion before the screen starts,
        // which this test expects to bring up the optional update dialog.
        backend.db().data.getAsJsonObject("appVersion").addProperty("latestVersion", "6.7.0");
        Application context = RuntimeEnvironment.getApplication();
        // A sticky broadcast is also delivered to receivers registered after it was sent, so one
        // registered while the screen starts still sees it.
        context.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        HomePageActivity home = start(new Intent(context, HomePageActivity.class));
        // The update dialog is recognised by its version-number view, since shown matches dialogs
        // by content.
        Dialog update = shown(R.id.versionNumTex);
        StandInRule.assertOnScreen(update.findViewById(R.id.confirm));
        StandInRule.assertOnScreen(update.findViewById(R.id.dismiss));
        // an order reminder pushed meanwhile waits for it
        new com.calvator.car.receiver.JPushReceiver().onReceive(context, new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"type\":\"31\",\"data2\":{\"orderNo\":\"O0901\"}}"));
        // While the update dialog is up, no showing dialog holds the reminder's confirm view: the
        // pushed reminder is queued, not shown.
        assertNull(shown(R.id.orderremind_confirm));
        update.findViewById(R.id.dismiss).performClick();
        // Idling after the click lets the dismissal and the queued dialog run on the main looper
        // before the checks.
        idle();
        assertFalse(update.isShowing());
        assertNotNull(shown(R.id.orderremind_confirm));
        assertFalse(home.isFinishing());
    }

    /**
     * Scans every dialog Robolectric recorded as shown, skipping ones already closed; returns the
     * first still showing whose content has a view with the id, or null when none does.
     */
    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** A menu entry that comes without its icons still gets its tab, and the bar its pages. */
    @Test
    public void tabWithoutIconsStillBuildsTheTabs() throws Exception {
        com.google.gson.JsonObject pages = backend.db().data.getAsJsonObject("bottomTabs");
        // deepCopy is needed because the next edit changes the live array in place.
        com.google.gson.JsonArray saved = pages.getAsJsonArray("APP001").deepCopy();
        try {
            // Index 4 is the fifth entry, the one behind mineRad; only its bottomImgMap is
            // dropped, its name stays.
            pages.getAsJsonArray("APP001").get(4).getAsJsonObject().remove("bottomImgMap");
            HomePageActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            TextView mine = home.findViewById(R.id.mineRad);
            assertEquals(View.VISIBLE, mine.getVisibility());
            assertEquals("我的", mine.getText().toString());
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("0") instanceof IndexFragment);
        } finally {
            // JsonObject.add replaces the APP001 member with the copy taken before the edit, even
            // when an assertion above failed.
            pages.add("APP001", saved);
        }
    }

    @Test
    public void menuWithoutKnownChannelsShowsTheErrorView() throws Exception {
        com.google.gson.JsonObject pages = backend.db().data.getAsJsonObject("bottomTabs");
        com.google.gson.JsonArray saved = pages.getAsJsonArray("APP001").deepCopy();
        try {
            for (com.google.gson.JsonElement e : pages.getAsJsonArray("APP001")) {
                // Every entry gets the same channel value, so no entry keeps the channel it had.
                e.getAsJsonObject().addProperty("channel", "999");
            }
            HomePageActivity home = start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            assertEquals(View.VISIBLE, home.findViewById(R.id.erroLin).getVisibility());
            // GONE rather than INVISIBLE: the bar takes no space while the error view shows.
            assertEquals(View.GONE, home.findViewById(R.id.tab_menus).getVisibility());
        } finally {
            pages.add("APP001", saved);
        }
    }
}
