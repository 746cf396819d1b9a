package com.calvator.car.activity;

import static com.calvator.car.activity.OldgenTests.app;
import static com.calvator.car.activity.OldgenTests.click;
import static com.calvator.car.activity.OldgenTests.signedInShanghai;
import static com.calvator.car.activity.OldgenTests.text;
import static com.calvator.car.activity.OldgenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.pingan.iloan.activity.IloanHomeActivity;
import com.quanora.iloanlib.util.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInRule;

/**
 * SDK start: the iLoan sign-up form checks its fields and the
 * position (the app's location source, asked as the form opens), then SDKExternalAPI initialises
 * the SDK and signs the user up silently at the lender, which opens the loan home page.
 */
@RunWith(RobolectricTestRunner.class)
public class ILoanAuthTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The device's position, where the app's location source (Baidu) finds it. */
    static void deviceAt(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void checksTheFormThenSignsUpSilentlyAndOpensTheLoanHome() {
        KplusApplication app = signedInShanghai();
        ILoanAuthActivity auth = Robolectric.buildActivity(ILoanAuthActivity.class, new Intent()).setup().get();
        // the phone is the signed-in user's; the fields and the button say what they are for
        assertEquals("13800000000", ((EditText) auth.findViewById(R.id.phone)).getText().toString());
        assertEquals("真实姓名", ((EditText) auth.findViewById(R.id.name)).getHint().toString());
        assertEquals("提交认证", text(auth, R.id.submit));
        StandInRule.assertOnScreen(auth.findViewById(R.id.zhenghao));
        StandInRule.assertOnScreen(auth.findViewById(R.id.submit));

        click(auth, R.id.submit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) auth.findViewById(R.id.name)).setText("王小明");
        ((EditText) auth.findViewById(R.id.zhenghao)).setText("310101199001011234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(auth, R.id.submit);
        // no position: location was not allowed when the form opened
        assertEquals("获取地理位置信息失败", ShadowToast.getTextOfLatestToast());
        auth.finish();

        // allowed, the location source finds the device as the form opens
        deviceAt(31.2304, 121.4737);
        auth = Robolectric.buildActivity(ILoanAuthActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121.4737, app.getLocation().getLongitude(), 1e-9);
        ((EditText) auth.findViewById(R.id.name)).setText("王小明");
        ((EditText) auth.findViewById(R.id.zhenghao)).setText("310101199001011234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(auth, R.id.submit);

        // the SDK starts, the lender knows no customer with this phone: a new one, signed in
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(IloanHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("王小明", LoginManager.getInstance().getLoginUser().getCustName());
    }

    @Test
    public void aWrongIdNumberIsRefusedBeforeAnythingIsSent() {
        KplusApplication app = signedInShanghai();
        deviceAt(31.2304, 121.4737);
        ILoanAuthActivity auth = Robolectric.buildActivity(ILoanAuthActivity.class, new Intent()).setup().get();
        ((EditText) auth.findViewById(R.id.name)).setText("王小明");
        // the check character of this number is wrong (it must be 4)
        ((EditText) auth.findViewById(R.id.zhenghao)).setText("310101199001011235");
        click(auth, R.id.submit);

        waitFor(() -> "身份证校验未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertTrue(backend.db().log().stream().noneMatch(l -> l.contains("sdkSilentRegister")));
    }
}
