package com.calvator.car.business.user.voucher;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RadioButton;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * The Mine tab's first-run ticket-packet guide (MineTicketPacketDialog): signed in, the first visit shows it over
 * the coupons row; a tap closes it and marks it seen.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPacketTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void firstMineVisitShowsTheTicketPacketGuide() throws Exception {
        JsonObject u = backend.signIn("13800000000");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        Dialog guide = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_ticket_packet_num) != null) guide = d;
        }
        assertNotNull(guide);
        StandInRule.assertOnScreen(guide.findViewById(R.id.tv_ticket_packet_num));
        // the guide shows the coupon-bag count of the tab's personal info
        assertEquals(((TextView) home.findViewById(R.id.my_coupons_text)).getText().toString(),
                ((TextView) guide.findViewById(R.id.tv_ticket_packet_num)).getText().toString());
        assertFalse(PrefsUtil.getBoolean("mine_ticket_notice"));
        // a tap on the guide closes it and marks it seen
        ((ViewGroup) guide.findViewById(R.id.tv_ticket_packet_num).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
        assertTrue(PrefsUtil.getBoolean("mine_ticket_notice"));
    }
}
