/*
 * Uses a single InviteFriendsShareActivity instance for two taps. The first tap runs with an empty
 * userCode in prefs. The second runs after signing in against the backend and writing the session
 * into PrefsUtil, which the screen reads at tap time. Success is read from the backend's request
 * log, the picture view and the screen finishing.
 */
package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.calvator.car.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Invite share: opened as its caller opens it (a plain Intent); without a user it asks for
 * nothing; signed in, the invite's picture code comes from the server and the share is handed to
 * WeChat, and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsShareActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void friendShareFetchesTheInviteAndCloses() throws Exception {
        // With an empty user code, the tap must end in the parameter_wrong toast and leave the
        // sheet open.
        PrefsUtil.put("userCode", "");
        InviteFriendsShareActivity share = Robolectric.buildActivity(InviteFriendsShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendsShareActivity.class)).setup().get();
        share.findViewById(R.id.wxGoodFriendsShareLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(share.getString(R.string.parameter_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        String phone = "13800000000";
        // Signs in with the SMS code the backend issues. Code, token and login state are then
        // stored in prefs, so the second tap counts as signed in without restarting the screen.
        JsonObject user = backend.db().signIn(phone, backend.db().sendSmsCode(phone));
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        share.findViewById(R.id.wxGoodFriendsShareLin).performClick();
        // Polls up to 200 rounds of 25 ms, about 5 s, and stops early once the screen is
        // finishing, because the request completes off the main thread.
        for (int i = 0; i < 200 && !share.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(share.isFinishing());
        // The log line shows the invite request went out encrypted and got code 0000. orImg must
        // hold a drawable afterwards.
        assertTrue(backend.db().log().contains("POST /v6_1/invite/share (encrypted) -> \"0000\""));
        assertNotNull(((ImageView) share.findViewById(R.id.orImg)).getDrawable());
    }
}
