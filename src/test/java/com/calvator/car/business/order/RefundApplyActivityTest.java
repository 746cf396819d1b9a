/*
 * Walks the refund form through both reason groups and then checks what was written to order
 * O0901. openFromOrders is the shared start: it reaches the form from the orders list, builds the
 * activity from the intent the list tried to start, and waits until both reason lists are filled.
 * pick lays a list out so that one of its rows can be tapped. The order field is read only after a
 * dialog has been answered, and each check first awaits the written value.
 */
package com.calvator.car.business.order;

import static com.calvator.car.business.order.OrdersActivityTest.await;
import static com.calvator.car.business.order.OrdersActivityTest.latestShowingDialog;
import static com.calvator.car.business.order.OrdersActivityTest.nextScreen;
import static com.calvator.car.business.order.OrdersActivityTest.row;
import static com.calvator.car.business.order.OrdersActivityTest.rows;
import static com.calvator.car.business.order.OrdersActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;
import com.calvator.car.business.store.RefundSuccessfulActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Db;
import server.Orders;
import server.StandInRule;

/**
 * The refund form, opened by the paid car-wash row's "退款" button on the orders list:
 * the reasons from the stand-in; the user's own reason gets the delay offer, the store's fault the
 * switch-store offer, and declining it applies for the refund.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyActivityTest {

    /**
     * JUnit applies a rule only through a public field; sign-in and the order lookup both go
     * through this rule's db.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Looked up before each test and read after the dialog actions for effTime, status and
     * refundReason.
     */
    private JsonObject order;

    @Before
    public void signIn() {
        OrdersActivityTest.signIn(backend);
        order = Db.find(backend.db().array("orders"), "orderNo", "O0901");
    }

    private RefundApplyActivity openFromOrders() throws Exception {
        OrdersActivity orders = OrdersActivityTest.openFromMine();
        // The list loads asynchronously, so four rows must be bound before row 0 and its button
        // can be read.
        await(() -> rows(orders) == 4);
        assertEquals("退款", text(row(orders, 0), R.id.refundBut));
        row(orders, 0).findViewById(R.id.refundBut).performClick();
        // Robolectric records the start instead of launching it, so the form is built by hand from
        // that same intent once its target class is checked.
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(RefundApplyActivity.class.getName(), next.getComponent().getClassName());
        RefundApplyActivity refund = Robolectric.buildActivity(RefundApplyActivity.class, next).setup().get();
        RecyclerView own = refund.findViewById(R.id.refund_apply_recycler1);
        RecyclerView stores = refund.findViewById(R.id.refund_apply_recycler2);
        // Reasons arrive asynchronously; two own-side and two store-side entries show that both
        // lists have loaded.
        await(() -> own.getAdapter().getItemCount() == 2 && stores.getAdapter().getItemCount() == 2);
        return refund;
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, and
     * findViewHolderForAdapterPosition returns null for unbound positions, so the list gets an
     * exact 1080×2000 box first.
     */
    private static void pick(RecyclerView reasons, int position) {
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 2000);
        reasons.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void ownReasonTakesTheDelayOffer() throws Exception {
        RefundApplyActivity refund = openFromOrders();
        assertEquals("券码有效期至：2027-03-10 23:59:59", ((android.widget.TextView) refund.findViewById(R.id.refund_apply_time)).getText().toString());
        assertEquals("提交申请", text(refund.getWindow().getDecorView(), R.id.submitRefudTex));
        StandInRule.assertOnScreen(refund.findViewById(R.id.submitRefudTex));
        RecyclerView own = refund.findViewById(R.id.refund_apply_recycler1);
        pick(own, 0);
        // the picked reason shows its mark, the other one the unpicked mark
        await(() -> own.findViewHolderForAdapterPosition(0) != null
                && own.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refund_reason_check).isSelected());
        ImageView picked = own.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refund_reason_check);
        ImageView other = own.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.refund_reason_check);
        assertTrue(picked.isSelected());
        // getCurrent yields the drawable for the view's present state, so distinct instances show
        // that the picked and unpicked marks really differ.
        assertNotSame(other.getDrawable().getCurrent(), picked.getDrawable().getCurrent());
        StandInRule.assertOnScreen(picked);
        refund.findViewById(R.id.submitRefudTex).performClick();
        // An own-side reason opens the delay offer instead of applying at once; the wait ends when
        // that dialog's date view exists.
        await(() -> latestShowingDialog() != null && latestShowingDialog().findViewById(R.id.tv_date) != null);
        // The offered date is the current expiry plus 30 days: 2027-03-10 plus 21 days is 03-31,
        // and 9 more days give 04-09, matching the "30" in the content.
        assertEquals("2027-04-09 23:59:59", text(latestShowingDialog().findViewById(R.id.tv_date).getRootView(), R.id.tv_date));
        assertTrue(text(latestShowingDialog().findViewById(R.id.tv_content).getRootView(), R.id.tv_content).contains("30"));

        // cn_btn2 takes the offer: the expiry moves, the order stays paid, and the form returns to
        // the orders list without applying.
        latestShowingDialog().findViewById(R.id.cn_btn2).performClick();
        await(() -> order.get("effTime").getAsString().startsWith("2027-04-09"));
        assertEquals("2027-04-09 23:59:59", order.get("effTime").getAsString());
        assertEquals(Orders.PAID, order.get("status").getAsString());
        assertEquals(OrdersActivity.class.getName(), nextScreen(refund));
    }

    @Test
    public void storesFaultDeclinesTheSwitchOfferAndRefunds() throws Exception {
        RefundApplyActivity refund = openFromOrders();
        pick(refund.findViewById(R.id.refund_apply_recycler2), 0);
        refund.findViewById(R.id.submitRefudTex).performClick();
        // A store-side reason opens the offer of other stores, recognised by its rvList.
        await(() -> latestShowingDialog() != null && latestShowingDialog().findViewById(R.id.rvList) != null);
        RecyclerView others = latestShowingDialog().findViewById(R.id.rvList);
        assertTrue(others.getAdapter().getItemCount() > 0);
        View store = others.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("徐汇快洗店", text(store, R.id.tv_shop_name));
        StandInRule.assertOnScreen(store.findViewById(R.id.tv_switch));

        // tv_confirm declines the switch, which applies for the refund and finishes the form.
        latestShowingDialog().findViewById(R.id.tv_confirm).performClick();
        await(refund::isFinishing);
        assertEquals(Orders.REFUNDING, order.get("status").getAsString());
        // Reason codes are stored as a JSON array inside a string, here the single code of the
        // picked store reason.
        assertEquals("[\"R03\"]", order.get("refundReason").getAsString());
        assertEquals(RefundSuccessfulActivity.class.getName(), nextScreen(refund));
    }
}
