package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInRule;

/**
 * Plain web page screen: opened through its start(), it loads the page of the
 * stand-in in a WebView under the given title, and back walks the page history first.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void startLoadsTheUrlUnderTheTitleAndBackWalksHistory() {
        Application app = RuntimeEnvironment.getApplication();
        String url = backend.url() + "/h5/protocol?type=7";
        WebPageActivityActivity.Companion.start(app, url, "协议");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivityActivity.class.getName(), started.getComponent().getClassName());

        WebPageActivityActivity act = Robolectric.buildActivity(WebPageActivityActivity.class, started).setup().get();
        assertEquals("协议", ((TextView) act.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.erroLin).getVisibility());
        WebView web = (WebView) ((FrameLayout) act.findViewById(R.id.webContent)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // with a page in the history, back goes back in the WebView instead of closing
        shadowOf(web).setCanGoBack(true);
        act.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!act.isFinishing());
        shadowOf(web).setCanGoBack(false);
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }
}
