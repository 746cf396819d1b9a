/*
 * Signs a user in through the backend database, opens the Mine tab on the home screen and waits
 * for the red-packet dialog. It checks the popup's recorded show count, and checks that tapping
 * the image gives the user the voucher and closes the dialog. The static helpers signedInMine and
 * waitForDialogWith are package-visible; held counts vouchers in the user's JSON record.
 */
package com.calvator.car.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Channel red packet: the Mine tab asks for its channel's popups (GRZX18), the popup image
 * is fetched and the red packet shows; tapping it (signed in) receives the popup's vouchers.
 * Native graphics, as on a device: Fresco decodes into a reused bitmap, which the legacy host
 * decoder ignores.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelRedPackDialogTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Gets an SMS code and signs in against the database, then writes the session keys into prefs
     * before the activity is built, so the home screen starts signed in; clicking the Mine radio
     * button switches tabs.
     */
    static HomePageActivity signedInMine(StandInRule backend, String phone) {
        JsonObject user = backend.db().signIn(phone, backend.db().sendSmsCode(phone));
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.put("mine_ticket_notice", Boolean.TRUE);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        return home;
    }

    /** Waits for a showing dialog holding the view. */
    static Dialog waitForDialogWith(int id, Dialog not) throws InterruptedException {
        // Up to 200 rounds of idle and a 25 ms sleep, about 5 s; on timeout it returns null
        // instead of failing, so the caller's assert reports it. Passing a dialog as not skips it,
        // so a second dialog holding the same view can be waited for.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d != not && d.isShowing() && d.findViewById(id) != null) return d;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void mineTabShowsTheRedPacketAndItsTapReceivesTheVouchers() throws Exception {
        signedInMine(backend, "13700001234");
        JsonObject user = backend.db().userByPhone("13700001234");
        Dialog shown = waitForDialogWith(R.id.redPackImg, null);
        assertNotNull("the red packet shows", shown);
        JsonObject popup = backend.db().array("popups").get(0).getAsJsonObject();
        // The first popup's shows counter reads 1, so this one showing was counted once.
        assertEquals(1, popup.get("shows").getAsInt());

        shown.findViewById(R.id.redPackImg).performClick();
        // Idles until the voucher has arrived and the dialog has closed, or until 200 rounds pass;
        // the asserts below then tell which of the two did not happen.
        for (int i = 0; i < 200 && (held(user, "V_XC_10") == 0 || shown.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, held(user, "V_XC_10"));
        assertFalse(shown.isShowing());
    }

    /**
     * Counts entries whose voucherCode matches; it gives 0 when the user has no vouchers array,
     * and it would give 2 if the same voucher were granted twice.
     */
    private static int held(JsonObject user, String voucherCode) {
        int n = 0;
        if (user.has("vouchers")) {
            for (JsonElement v : user.getAsJsonArray("vouchers")) {
                if (voucherCode.equals(v.getAsJsonObject().get("voucherCode").getAsString())) n++;
            }
        }
        return n;
    }
}
