package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInRule;

/** After a car-wash refund: the voucher offered back and the city's other stores for the same service. */
@RunWith(RobolectricTestRunner.class)
public class RefundSuccessfulActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void refundDoneOffersAVoucherAndOtherStores() throws Exception {
        StoreSteps.car();
        // as RefundApplyActivity opens it after the refund of a car-wash order (RefundSuccessfulActivity.startAct)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSuccessfulActivity.class);
        intent.putExtra("ARG_0", "O0901");
        intent.putExtra("ARG_1", "1");
        intent.putExtra("ARG_2", false);
        RefundSuccessfulActivity done = Robolectric.buildActivity(RefundSuccessfulActivity.class, intent).setup().get();
        RecyclerView stores = done.findViewById(R.id.refund_hint_coupon_recycler);
        waitFor(() -> done.findViewById(R.id.refund_group1).getVisibility() == View.VISIBLE
                && stores.getAdapter().getItemCount() > 0);

        assertEquals("洗车10元券", ((TextView) done.findViewById(R.id.refund_hint_coupon_name)).getText().toString());
        StandInRule.assertOnScreen(done.findViewById(R.id.refund_hint_content));
        StandInRule.assertOnScreen(done.findViewById(R.id.refund_hint_coupon_btn));
        // Shanghai's car-wash stores other than the refunded order's S1001: S1002 only (S1003 does no car wash)
        assertEquals(View.VISIBLE, done.findViewById(R.id.refund_group2).getVisibility());
        assertEquals(1, stores.getAdapter().getItemCount());
    }
}
