/*
 * Robolectric tests that tap the bottom radio buttons of a HomePageActivity started through
 * HomeStartTest.start and read the outcome in two places: the fragment in the frameContent
 * container and the next activity the screen started. nextScreen pops one started intent per call,
 * so the loops that call it until null empty the queue of screens opened during start before the
 * tap under test. Login state is driven through PrefsUtil, the current car through
 * AppStateViewModel, and the menu order by editing the backend's APP001 array before a reload.
 */
package com.calvator.car.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.R;
import com.calvator.car.business.car.SeleteBrandCodeActivity;
import com.calvator.car.business.home.fragment.temp.IndexFragment;
import com.calvator.car.business.oilcard.OilAndRechargeFragment;
import com.calvator.car.business.user.login.LogInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mine2.MineFragment;
import app.util.PrefsUtil;
import server.StandInRule;

/**
 * The bottom tabs switch the shown fragment; the fuel tab asks a logged-out user to log in and
 * the car-wash tab asks for a car first, and a refused tap leaves the current tab selected.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Reuses HomeStartTest.start, so setup, idling and controller tracking match that class.
     */
    private static HomePageActivity home() throws InterruptedException {
        return HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
    }

    private static Fragment shown(HomePageActivity home) {
        // Reads whatever fragment the container holds now, not one looked up by tag.
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    private static String nextScreen(HomePageActivity home) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // null means the queue is empty.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsMine() throws Exception {
        HomePageActivity home = home();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        // Idling lets the fragment transaction commit before the container is read.
        StandInRule.idle();
        assertTrue(shown(home) instanceof MineFragment);
        ((RadioButton) home.findViewById(R.id.indexRab)).performClick();
        StandInRule.idle();
        assertTrue(shown(home) instanceof IndexFragment);
    }

    @Test
    public void fuelTabAsksToLogInFirst() throws Exception {
        // With loginState removed, the user counts as logged out when the fuel tab is tapped.
        PrefsUtil.remove("loginState");
        HomePageActivity home = home();
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        ((RadioButton) home.findViewById(R.id.carWash)).performClick(); // 4th tab of APP001: fuel
        StandInRule.idle();
        assertEquals(LogInActivity.class.getName(), nextScreen(home));
        // The refused tap leaves the first radio checked and IndexFragment still in the container.
        assertTrue(((RadioButton) home.findViewById(R.id.indexRab)).isChecked());
        assertTrue(shown(home) instanceof IndexFragment);

        // The same tap, now with loginState "1", switches the container instead of opening login.
        PrefsUtil.put("loginState", "1");
        ((RadioButton) home.findViewById(R.id.carWash)).performClick();
        StandInRule.idle();
        assertTrue(shown(home) instanceof OilAndRechargeFragment);
    }

    @Test
    public void carWashTabAsksForACarFirst() throws Exception {
        HomePageActivity home = home();
        // The car is cleared after start, and the idle lets the view model's observers run before
        // the tap.
        app.config.AppStateViewModel.getInstance().setLoveCarData(null);
        StandInRule.idle();
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        ((RadioButton) home.findViewById(R.id.violationRad)).performClick(); // 2nd tab of APP001: car wash
        StandInRule.idle();
        assertEquals(SeleteBrandCodeActivity.class.getName(), nextScreen(home));
        assertTrue(((RadioButton) home.findViewById(R.id.indexRab)).isChecked());
    }

    @Test
    public void aReloadedMenuShowsItsOwnTabs() throws Exception {
        HomePageActivity home = home();
        // the menu changes: "我的" moves to the 4th place and "加油" to the 5th
        com.google.gson.JsonArray menu = backend.db().data.getAsJsonObject("bottomTabs").getAsJsonArray("APP001");
        // remove(3) takes out the fourth entry and add appends it, so the order goes from
        // 0,1,2,3,4 to 0,1,2,4,3; the fifth entry now sits under carWash, the fourth radio.
        menu.add(menu.remove(3));
        home.findViewById(R.id.loadBut).performClick(); // the menu is loaded again
        StandInRule.idle();
        // After the reload the first tab is shown again.
        assertTrue(shown(home) instanceof IndexFragment);
        ((RadioButton) home.findViewById(R.id.carWash)).performClick();
        StandInRule.idle();
        // carWash now opens the entry moved to fourth place, the MineFragment.
        assertTrue(shown(home) instanceof MineFragment);
    }
}
