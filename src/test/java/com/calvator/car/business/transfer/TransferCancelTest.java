/*
 * Cancels an unpaid order on TransferCancelOrderActivity through its UI and checks the result in
 * the backend's own data. It signs a user in, stores the session in prefs and creates an order in
 * the backend's db. It then opens the screen with a serialized copy of that order, picks the one
 * reason offered, confirms in the dialog and waits for the db order's status to become cancelled.
 * The prefs are applied before the activity is built, so they are already in place when it starts.
 */
package com.calvator.car.business.transfer;

import static server.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.transfer.res.TransferOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;
import server.Orders;
import server.StandInRule;

/** An unpaid transfer order is cancelled on TransferCancelOrderActivity with a reason its state offers. */
@RunWith(RobolectricTestRunner.class)
public class TransferCancelTest {

    /**
     * Supplies the backend whose db the test writes to directly and then reads the order status
     * from.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Depth-first search that returns the first RecyclerView at or below v, or null if there is
     * none. It works whether the id names the RecyclerView itself or a container around it.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        String phone = "13800000000";
        // The code returned by sendSmsCode is passed straight to signIn. The returned user carries
        // the userCode and sessionToken stored below.
        JsonObject u = backend.server().db().signIn(phone, backend.server().db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", u.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", u.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.apply();
        // The returned JsonObject is the order the backend holds, and the final status check reads
        // this same object.
        JsonObject order = Orders.create(backend.server().db(), u, "9", "送机 浦东国际机场T2", 120, new JsonObject());
        // Only orderNo is taken from the created order; state "0" and the other fields are fixed
        // here, and this object is what the screen receives under KEY_CANCEL.
        TransferOrderInfo info = new Gson().fromJson("{\"orderNo\":\"" + order.get("orderNo").getAsString() + "\",\"state\":\"0\",\"appointmentTime\":\"2099-01-20 10:00:00\",\"couponAmount\":\"0.00\"}", TransferOrderInfo.class);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TransferCancelOrderActivity.class)
                .putExtra(TransferCancelOrderActivity.KEY_CANCEL, info);
        TransferCancelOrderActivity cancel = Robolectric.buildActivity(TransferCancelOrderActivity.class, open).setup().get();
        RecyclerView reasons = recycler(cancel.findViewById(R.id.transfer_cancelorder_recyclerview));
        // Both adapter items and laid-out child rows are needed, because getChildAt(0) below must
        // return a row view.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0 && reasons.getChildCount() > 0);
        assertEquals(1, reasons.getAdapter().getItemCount()); // only "R1" is offered before payment

        reasons.getChildAt(0).performClick();
        cancel.findViewById(R.id.transfer_cancelorder_btn).performClick();
        // Runs the main looper so the confirm dialog is showing before getLatestDialog looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // the confirm dialog's first button
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cn_btn1).performClick();
        // The status changes only after the cancel request is handled, so it is awaited rather
        // than read at once.
        await(() -> Orders.CANCELLED.equals(order.get("status").getAsString()));

        assertEquals(Orders.CANCELLED, order.get("status").getAsString());
    }
}
