package com.pingan.iloan.activity;

import static com.pingan.iloan.activity.ILoanTests.call;
import static com.pingan.iloan.activity.ILoanTests.signUp;
import static com.pingan.iloan.activity.ILoanTests.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pingan.core.happy.PAHappy;
import com.pingan.iloan.web.IloanWebView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInRule;

/**
 * Loan pages: after the sign-up the SDK opens the loan home page, which loads the
 * home module's first page; the page's `call://` calls to the Kepler bridge open a web page
 * (WebActivity) and are answered in the page (signed in, the user's data, the app's version); the pages'
 * addresses carry the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class IloanHomeActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void theHomePageOpensWebPagesWhoseBridgeAnswersThePage() {
        Intent started = signUp("13800000000");
        IloanHomeActivity home = Robolectric.buildActivity(IloanHomeActivity.class, started).setup().get();
        String mid = PAHappy.getInstance().getHomeModuleId();
        IloanWebView homePage = webView(home, "iloan_home_web_content");
        String first = shadowOf(homePage).getLastLoadedUrl();
        assertTrue(first, first.contains(mid) && first.contains("loan_apply.html?ydandroid_version=6.6.9"));

        // the page goes on to a page of its module
        call(homePage, "forward(\"loan_detail.html\"|\"\")");
        Intent forward = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("loan_detail.html", forward.getStringExtra("url"));
        assertEquals(mid, forward.getStringExtra("mid"));

        WebActivity page = Robolectric.buildActivity(WebActivity.class, forward).setup().get();
        IloanWebView detail = webView(page, "mainLayout");
        String loaded = shadowOf(detail).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("loan_detail.html?ydandroid_version="));

        call(detail, "isLogined(\"onLogin\")");
        String js = shadowOf(detail).getLastLoadedUrl();
        assertEquals("javascript:onLogin(" + JSONObject.quote("{\"flag\":\"1\"}") + ")", js);

        call(detail, "getUserInfo(\"onUser\")");
        js = shadowOf(detail).getLastLoadedUrl();
        assertTrue(js, js.contains("onUser") && js.contains(ILoanTests.NAME));

        // the app's version, as the manifest names it
        call(detail, "getAppVersion(\"onVersion\")");
        assertEquals("javascript:onVersion(" + JSONObject.quote("{\"version\":\"6.6.9\"}") + ")",
                shadowOf(detail).getLastLoadedUrl());

        // no TongDun fingerprint on this device: the page still hears back, with the error code
        call(detail, "getTDDeviceInfo(\"onTd\")");
        assertEquals("javascript:onTd(\"\",\"001\")", shadowOf(detail).getLastLoadedUrl());
    }
}
