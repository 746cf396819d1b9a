package com.pingan.iloan.activity;

import static com.pingan.iloan.activity.ILoanTests.call;
import static com.pingan.iloan.activity.ILoanTests.signUp;
import static com.pingan.iloan.activity.ILoanTests.waitFor;
import static com.pingan.iloan.activity.ILoanTests.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pingan.iloan.web.IloanWebView;
import com.quanora.iloanlib.util.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInRule;

/**
 * PA One: a loan page that needs PA One asks the user to bind it; the binding page
 * signs in at PA One, its code is traded for a token that the lender keeps, and the page hears the
 * token.
 */
@RunWith(RobolectricTestRunner.class)
public class BundPAOneForFDActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** What the PA One sign-in page does in a browser: its link leads to the redirect with a code. */
    private static String signInAtPaOne(String pageUrl) throws Exception {
        URL u = new URL(pageUrl);
        String ascii = new URI(u.getProtocol(), null, u.getHost(), u.getPort(), u.getPath(), u.getQuery(), null).toASCIIString();
        HttpURLConnection c = (HttpURLConnection) new URL(ascii).openConnection();
        try (InputStream in = c.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("http://success/\\?code=[A-Za-z0-9_-]+").matcher(page);
            assertTrue(page, m.find());
            return m.group();
        }
    }

    @Test
    public void aPageBindsPaOneAndHearsTheToken() throws Exception {
        IloanHomeActivity home = Robolectric.buildActivity(IloanHomeActivity.class, signUp("13800000000")).setup().get();
        IloanWebView page = webView(home, "iloan_home_web_content");

        // no PA One token yet: the user is asked to bind it
        call(page, "loginOrRegistPaOne(\"onPaOne\")");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(id("bt_normal_dialog_ok")).performClick();
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(BundPAOneForFDActivity.class.getName(), bind.getComponent().getClassName());

        BundPAOneForFDActivity binding = Robolectric.buildActivity(BundPAOneForFDActivity.class, bind).setup().get();
        WebView paOne = binding.findViewById(id("myWebView1"));
        String signInPage = shadowOf(paOne).getLastLoadedUrl();
        assertTrue(signInPage, signInPage.contains("client_id=PAONE-STG") && signInPage.contains("redirect_uri=http://success"));

        shadowOf(paOne).getWebViewClient().shouldOverrideUrlLoading(paOne, signInAtPaOne(signInPage));
        waitFor(binding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        String token = shadowOf(binding).getResultIntent().getStringExtra("paPayToken");
        assertNotNull(token);
        assertEquals(token, LoginManager.getInstance().getLoginUser().getPaPayToken());

        // back on the loan page, which hears the token
        shadowOf(home).receiveResult(bind, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.contains("onPaOne") && js.contains(token));
    }
}
