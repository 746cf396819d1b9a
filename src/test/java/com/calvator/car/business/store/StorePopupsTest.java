/*
 * Tests two dialogs reached from store screens. The first uses RefundSuccessfulActivity only as a
 * host: it calls ChannelNavigator.navigate with channel 20, checks the VIP tiers in the newest
 * dialog, and checks that confirming starts an activity whose Intent carries vipType 1. The second
 * signs a user in through the backend rule and reaches CarWashDetailsActivity via
 * CarWashDetailsActivityTest.openFromSearch. It then opens the points sheet from the second
 * ticket, redeems the first voucher, and checks that the user's points drop from 500 to 400 and
 * the sheet's label follows. RecyclerViews are measured and laid out by hand so their rows exist.
 */
package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.payment.ChannelNavigator;
import app.util.PrefsUtil;
import server.StandInRule;

/** The VIP offer (a link of channel 20) and redeeming points for a voucher on a store's detail page. */
@RunWith(RobolectricTestRunner.class)
public class StorePopupsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The returned JsonObject is the backend's live record for this user, so later reads of its
     * points see what the redemption changed.
     */
    static JsonObject signIn(StandInRule backend) {
        JsonObject user = backend.signIn("13800000000");
        return user;
    }

    /**
     * Measuring at an exact 1080 width and at most 1920 height, then laying out at the measured
     * height, binds the visible positions so findViewHolderForAdapterPosition returns a holder.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void vipLinkShowsTheTiersAndOpensTheBuyPage() throws Exception {
        StoreSteps.car();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSuccessfulActivity.class);
        intent.putExtra("ARG_0", "O0901");
        intent.putExtra("ARG_1", "1");
        RefundSuccessfulActivity page = Robolectric.buildActivity(RefundSuccessfulActivity.class, intent).setup().get();
        // a link whose channel is 20 (coupon, banner or web page) opens the VIP offer
        assertTrue(ChannelNavigator.navigate(page, null, "20", null, null));
        // The VIP dialog appears only after its data comes back, so the test waits for a showing
        // dialog rather than taking the latest one at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("月卡会员", ((TextView) vip.findViewById(R.id.tv_vip3_name)).getText().toString());
        assertEquals("季卡会员", ((TextView) vip.findViewById(R.id.tv_vip2_name)).getText().toString());
        // The confirm label names the month card at 19.9, which is the tier whose vipType 1 the
        // started page receives below.
        assertEquals("19.9元开通月卡会员", ((TextView) vip.findViewById(R.id.tv_confirm)).getText().toString());
        StandInRule.assertOnScreen(vip.findViewById(R.id.tv_vip2_name));
        StandInRule.assertOnScreen(vip.findViewById(R.id.tv_confirm));

        vip.findViewById(R.id.tv_confirm).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertNotNull(web);
        // toUri may encode a URL inside an extra, so both the escaped %3D form and the plain =
        // form are accepted, and the full URI becomes the failure message.
        assertTrue(web.toUri(0), web.toUri(0).contains("vipType%3D1") || web.toUri(0).contains("vipType=1"));
    }

    @Test
    public void pointsBuyAStoreVoucher() throws Exception {
        JsonObject user = signIn(backend);
        CarWashDetailsActivity details = CarWashDetailsActivityTest.openFromSearch("浦东");
        RecyclerView tickets = details.findViewById(R.id.service_ticket);
        // The ticket row must be visible with exactly two tickets before position 1 can be taken
        // to be the points ticket.
        waitFor(() -> tickets.getVisibility() == View.VISIBLE && tickets.getAdapter().getItemCount() == 2);
        // the second ticket is the one for points (the row scrolls sideways)
        tickets.scrollToPosition(1);
        // scrollToPosition only records the target, and the layout that follows binds position 1
        // so its holder exists for the click.
        layout(tickets);
        tickets.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ticket_account_bg).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView redeem = sheet.findViewById(R.id.popup_carwashstore_recyclerview2);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        assertEquals(2, redeem.getAdapter().getItemCount());
        layout(redeem);
        // The message carries the child count and layout manager to explain a layout that produced
        // no rows.
        assertTrue("laid out " + redeem.getChildCount() + " lm " + redeem.getLayoutManager(), redeem.getChildCount() > 0);
        // the term in days, beside the amount and its rule rather than over them
        View row = redeem.findViewHolderForAdapterPosition(0).itemView;
        TextView term = row.findViewById(R.id.item_voucher_time);
        assertEquals("有效期30天", term.getText().toString());
        StandInRule.assertOnScreen(term);
        // The amount's right edge at or before the term's left edge means the two sit side by side
        // in one row.
        assertTrue(row.findViewById(R.id.item_voucher_available_amount).getRight() <= term.getLeft());
        // 洗车10元券 costs 100 of the user's 500 points
        redeem.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_voucher_touse).performClick();
        // The redemption answers asynchronously, so the wait is on the backend's own count and not
        // on the sheet's label.
        waitFor(() -> user.get("points").getAsInt() < 500);

        // 500 points less the voucher's 100 leaves 400.
        assertEquals(400, user.get("points").getAsInt());
        waitFor(() -> ((TextView) sheet.findViewById(R.id.popuppopup_carwashstore_integral)).getText().toString().contains("400"));
        // The label keeps its leading space and bar, so the whole string is compared once the
        // count has updated.
        assertEquals(" | 已有积分：400", ((TextView) sheet.findViewById(R.id.popuppopup_carwashstore_integral)).getText().toString());
    }
}
