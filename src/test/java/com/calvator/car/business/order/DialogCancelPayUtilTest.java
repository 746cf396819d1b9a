package com.calvator.car.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calvator.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.callback2.ConfirmDialogListener;

/**
 * Delete-order confirmation of the order list: confirming hands the delete code 102 to the list and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCancelPayUtilTest {

    @Test
    public void deleteDialogReportsTheConfirmWithItsCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        assertFalse(dialog.isShowing());
    }
}
