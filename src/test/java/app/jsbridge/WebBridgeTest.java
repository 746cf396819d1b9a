package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.mine.SetActivity;
import com.calvator.car.business.user.login.LogInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Web pages with the JS bridge: the settings' agreement link opens WebViewActivity
 * on the stand-in's page; the page's "common" call for the location is answered through its
 * callback, and a "setValue" coupon pick while logged out asks for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The bridge is given to the pages of the app's own hosts: here the host of the base URL setting (the stand-in). */
    @Test
    public void agreementPageAnswersCommonAndSetValueCalls() throws Exception {
        PrefsUtil.put("loginState", "0");
        PrefsUtil.put("lat", "31.23");
        PrefsUtil.put("log", "121.47");
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
        set.findViewById(R.id.userAgreementRel).performClick();
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        idle();
        assertNull(shadowOf(web).getNextStartedActivity()); // not handed on as an outside page
        assertEquals("示例软件许可及服务协议", ((android.widget.TextView) web.findViewById(R.id.titleTex)).getText().toString());
        WebView view = (WebView) web.mWebView.getView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(backend.url() + "/h5/ver6.4.0/#/protocol?type=7"));
        Object bridge = shadowOf(view).getJavascriptInterface(WebViewActivity.BRIDGE);
        assertNotNull(bridge);

        // pageType 2: the page asks for the location and gets it in its callback
        bridge.getClass().getMethod("common", String.class, String.class).invoke(bridge, "{\"pageType\":\"2\"}", "onLoc");
        idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onLoc('") && js.contains("31.23") && js.contains("121.47"));

        // setValue pageType 14 (pick a coupon) needs a login: the login screen opens
        bridge.getClass().getMethod("setValue", String.class, String.class).invoke(bridge,
                "{\"pageType\":\"14\",\"data\":{\"amount\":\"30\",\"serviceCode\":\"XC\"}}", "onCoupon");
        idle();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signed in, the page's jump to the orders (common pageType 6, path 9) opens the orders screen once. */
    @Test
    public void ordersJumpOpensTheOrdersOnce() throws Exception {
        backend.signIn("13800000000");
        SetActivity set = Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
        set.findViewById(R.id.userAgreementRel).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        idle();
        while (shadowOf(web).getNextStartedActivity() != null) { } // nothing left from the page's start
        WebView view = (WebView) web.mWebView.getView();
        Object bridge = shadowOf(view).getJavascriptInterface(WebViewActivity.BRIDGE);
        bridge.getClass().getMethod("common", String.class, String.class).invoke(bridge,
                "{\"pageType\":\"6\",\"data\":{\"path\":\"9\",\"orderType\":\"1\"}}", "onJump");
        idle();
        Intent orders = shadowOf(web).getNextStartedActivity();
        assertNotNull(orders);
        assertEquals(com.calvator.car.business.order.OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
