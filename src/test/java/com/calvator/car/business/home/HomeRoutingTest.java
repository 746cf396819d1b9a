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
import cn.jpush.android.api.JPushInterface;
import com.calvator.car.business.carwash.CarWashOrderDetailsActivity;
import com.calvator.car.receiver.JPushReceiver;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.TextView;
import com.calvator.car.R;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import app.config.AppStateViewModel;

/**
 * A deep link and an opened push notification open the order screen they name
 * (PushLinkPresenter), a link for another user opens nothing, and two back presses close the app;
 * with the network up, the start asks the user's VIP info and the version check; a forced update
 * stays up after 立即更新 and closes the app when put off, an optional one closes on 立即更新.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The app's link as a browser sends it; the manifest's filter picks the screen. */
    private static Intent link(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cncar://open?" + query)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(HomePageActivity.class.getName(), screen.activityInfo.name);
        return intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name);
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
    public void openedPushOpensTheCarWashOrder() throws Exception {
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("sessionToken", "S1");
        PrefsUtil.put("userCode", "U0001");
        android.app.Application app = RuntimeEnvironment.getApplication();
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"3\",\"data\":\"{\\\"orderNo\\\":\\\"O0901\\\",\\\"userCode\\\":\\\"U0001\\\"}\"}"));
        HomePageActivity home = HomeStartTest.start(shadowOf(app).getNextStartedActivity());
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !CarWashOrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("O0901", next.getStringExtra("orderNo"));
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

    private HomePageActivity home;

    /** Starts the app with the stand-in offering version 6.7.0 (forced below minVersion) and returns the update dialog. */
    private Dialog updateDialog(String minVersion) throws Exception {
        JsonObject version = backend.db().data.getAsJsonObject("appVersion");
        version.addProperty("latestVersion", "6.7.0");
        version.addProperty("minVersion", minVersion);
        version.addProperty("message", "[\"修复已知问题\"]");
        // Android keeps the last connectivity broadcast sticky: NetReceiver gets it when registered
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomePageActivity.ISUPDATE = false; // asked once a process: each test is a fresh start
        home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        Dialog update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            update = d.findViewById(R.id.versionNumTex) != null ? d : update;
        }
        return update;
    }

    @Test
    public void forcedUpdateClosesTheAppWhenPutOff() throws Exception {
        Dialog update = updateDialog("6.7.0");
        assertNotNull(AppStateViewModel.getInstance().getVipState().getVipInfo().getValue());
        assertEquals("v6.7.0", ((TextView) update.findViewById(R.id.versionNumTex)).getText().toString());
        update.findViewById(R.id.confirm).performClick(); // to the market; a forced update stays up
        assertTrue(update.isShowing());
        StandInRule.assertOnScreen(update.findViewById(R.id.dismiss));
        assertFalse(home.isFinishing());
        update.findViewById(R.id.dismiss).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateClosesAfterTheUpdateButton() throws Exception {
        Dialog update = updateDialog("6.0.0");
        StandInRule.assertOnScreen(update.findViewById(R.id.confirm));
        update.findViewById(R.id.confirm).performClick();
        assertFalse(update.isShowing());
        assertFalse(home.isFinishing());
    }
}
