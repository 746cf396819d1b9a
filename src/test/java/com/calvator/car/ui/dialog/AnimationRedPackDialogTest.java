/*
 * Signs a user in on the Mine tab of HomePageActivity using ChannelRedPackDialogTest's helpers,
 * then closes the channel red packet dialog that appears first. It then taps the float button and
 * waits for a second dialog that holds redPackImg_copy. The backend log must show the
 * adRelatePopups request answered with "0000".
 */
package com.calvator.car.ui.dialog;

import static com.calvator.car.ui.dialog.ChannelRedPackDialogTest.signedInMine;
import static com.calvator.car.ui.dialog.ChannelRedPackDialogTest.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StandInRule;

/** The float button's animated red packet on the Mine tab (own JVM: the dialogs are app singletons). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationRedPackDialogTest {

    /**
     * Each test gets a new backend, and its request log is checked at the end.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /** The float button's ad (1116) has its own popups (v6_4/page/adRelatePopups): tapping it shows them animated. */
    @Test
    public void floatButtonShowsItsAdsRedPacket() throws Exception {
        HomePageActivity home = signedInMine(backend, "13700001235");
        Dialog channel = waitForDialogWith(R.id.redPackImg, null);
        assertNotNull(channel);
        // The channel dialog is closed first, and idling the looper lets the close finish before
        // the float button is used.
        channel.findViewById(R.id.dimssDiaog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View floatButton = home.findViewById(R.id.suspensionImg);
        assertEquals(android.view.View.VISIBLE, floatButton.getVisibility());
        floatButton.performClick();
        // channel is passed so the wait looks for the dialog that comes after the one already
        // handled.
        Dialog animated = waitForDialogWith(R.id.redPackImg_copy, channel);
        assertNotNull("the ad's red packet shows", animated);
        assertTrue(backend.db().log().contains("POST /v6_4/page/adRelatePopups -> \"0000\""));
    }
}
