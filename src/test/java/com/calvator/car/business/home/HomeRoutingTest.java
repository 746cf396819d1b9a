package com.calvator.car.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.calvator.car.business.maintenance.activity.MaintenanceOrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Job 5: a deep link opens the order screen it names (PushLinkPresenter), a link for another user
 * opens nothing, and two back presses close the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static Intent link(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.setData(Uri.parse("cncar://open?" + query));
        return intent;
    }

    @Test
    public void maintenanceLinkOpensTheOrderDetail() throws Exception {
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("sessionToken", "S1");
        PrefsUtil.put("userCode", "U0001");
        PrefsUtil.put("phoneNo", "13800000000");
        HomePageActivity home = HomeStartTest.start(link("type=27&orderNo=O1001&userCode=U0001"));
        assertTrue(HomePageActivity.isLink);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !MaintenanceOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("O1001", next.getStringExtra("ARG_1")); // MaintenanceOrderDetailsActivity reads the number under ARG_1
    }

    @Test
    public void linkForAnotherUserOpensNothing() throws Exception {
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("sessionToken", "S1");
        PrefsUtil.put("userCode", "U0001");
        HomePageActivity home = HomeStartTest.start(link("type=27&orderNo=O1001&userCode=U0002"));
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            assertFalse(MaintenanceOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle(); // the toast is posted to the main thread
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
