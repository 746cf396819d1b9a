/*
 * Checks the two confirmation dialogs the order list uses. One test reaches the cancel dialog
 * through a real orders screen seeded with an unpaid car wash and measures its width. The other
 * calls DialogCancelPayUtil.INSTANCE.showDeleteOrderDialog directly on a bare activity and records
 * which listener callback fired.
 */
package com.calvator.car.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.callback2.ConfirmDialogListener;
import server.StandInRule;

/**
 * The order list's dialogs: the cancel question of an unpaid order, and the delete confirmation, whose confirm hands
 * the delete code 102 to the list and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCancelPayUtilTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The order list's cancel of an unpaid car wash asks in a dialog of its full width, with its words. */
    @Test
    public void cancelFromTheOrderListAsksInAFullWidthDialog() throws Exception {
        OrdersActivityTest.unpaidCarWash(backend, OrdersActivityTest.signIn(backend));
        OrdersActivity orders = OrdersActivityTest.openFromMine();
        OrdersActivityTest.await(() -> OrdersActivityTest.rows(orders) == 4);
        // Row 0 is the newest order, the unpaid car wash just created, so its refundBut is the
        // cancel button.
        OrdersActivityTest.row(orders, 0).findViewById(R.id.refundBut).performClick();
        OrdersActivityTest.await(() -> OrdersActivityTest.latestShowingDialog() != null);
        Dialog dialog = OrdersActivityTest.latestShowingDialog();
        StandInRule.assertOnScreen(dialog.findViewById(R.id.tv_content));
        StandInRule.assertOnScreen(dialog.findViewById(R.id.tv_confirm));
        View box = (View) dialog.findViewById(R.id.tv_title).getParent();
        // The dialog's content box must be at least 280 dp wide, converted to pixels by the
        // display density, e.g. 560 px at density 2.
        assertTrue(box.getWidth() >= 280 * orders.getResources().getDisplayMetrics().density);
        dialog.findViewById(R.id.tv_cancel).performClick(); // "再想想" closes it
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteDialogReportsTheConfirmWithItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write its result. Confirm stores the
        // request code and cancel stores its negative, so 102 proves confirm fired, while -102
        // would mean cancel.
        int[] code = {0};
        DialogCancelPayUtil.INSTANCE.showDeleteOrderDialog(activity, new ConfirmDialogListener() {
            @Override
            public void onConfirmClicked(int requestCode) {
                code[0] = requestCode;
            }

            @Override
            public void onConCancelClicked(int requestCode) {
                code[0] = -requestCode;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定删除订单", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(102, code[0]);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
