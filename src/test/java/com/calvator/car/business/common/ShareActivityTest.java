/*
 * Opens ShareActivity with the shop code in the bundle1 extra and taps the friend-share row, first
 * without the share app's package installed and then with it. Without it, the tap ends in a toast
 * and the row stays clickable. With it, the screen requests the store card, fills the card views
 * and finishes. Results are read from the backend's request log, the card name view and
 * isFinishing().
 */
package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInRule;

/**
 * Store share: opened as the store detail's share button opens it (bundle1 = shop code);
 * without WeChat it only says so; with WeChat the store's card comes from the server, is drawn and
 * handed to WeChat, and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Puts the shop code S1001 into a Bundle under bundle1, then copies the bundle into the
     * intent's extras.
     */
    private static ShareActivity open() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle1", "S1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void friendShareSendsTheStoresCardToWeChat() throws Exception {
        ShareActivity share = open();
        share.findViewById(R.id.wxGoodFriendsShareLin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the package, the toast text must match, the screen must stay open and the row
        // must remain clickable.
        assertEquals("请选安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
        assertTrue(share.findViewById(R.id.wxGoodFriendsShareLin).isClickable());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is registered with a signature, and then the same row on the same screen is
        // tapped again.
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.wxGoodFriendsShareLin).performClick();
        // Waits up to about 5 s (200 × 25 ms) for the card request, the drawing and the hand-off
        // to finish.
        for (int i = 0; i < 200 && !share.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Code 0000 in the log shows the card request succeeded. The card name comes from the
        // record of store S1001.
        assertTrue(backend.db().log().contains("POST /v6_4/carwashStore/share -> \"0000\""));
        assertEquals("浦东洗车中心", ((TextView) share.findViewById(R.id.share_card2_name)).getText().toString());
        assertTrue(share.isFinishing());
    }

    /** A share whose card the server cannot give (the store is gone) frees the tapped button again. */
    @Test
    public void failedShareFreesTheButton() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Bundle bundle = new Bundle();
        // The backend answers code 1002 for this shop code, as the log check below requires.
        bundle.putSerializable("bundle1", "S9999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtras(bundle);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.wxGoodFriendsShareLin).performClick();
        // The loop waits for the row to become clickable again, so the tap must have made it
        // unclickable until the failed request was handled.
        for (int i = 0; i < 200 && !share.findViewById(R.id.wxGoodFriendsShareLin).isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The whole log is the failure message, so any other reply code shows up in the report.
        assertTrue(backend.db().log().toString(), backend.db().log().contains("POST /v6_4/carwashStore/share -> \"1002\""));
        assertTrue(share.findViewById(R.id.wxGoodFriendsShareLin).isClickable());
        assertFalse(share.isFinishing());
    }
}
