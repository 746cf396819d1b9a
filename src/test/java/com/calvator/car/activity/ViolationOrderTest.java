/*
 * Tests the older violation order flow against the backend rule's JSON data. It covers choosing
 * records, the fee and voucher arithmetic on the submit screen, a payment that stays unpaid,
 * closing an order from its detail screen, and the licence step of a paid order. submit is the
 * shared entry: it seeds two records, builds SubmitOrderActivity, waits for the computed total,
 * submits, and returns the payment Intent. That Intent's "orderId" extra is what the later steps
 * use. order looks that order up in the backend data so tests can read or overwrite its status
 * fields. The data lives on between tests, so each submitting test passes its own record ids: 301,
 * 303 and 305.
 */
package com.calvator.car.activity;

import static com.calvator.car.activity.OldgenTests.click;
import static com.calvator.car.activity.OldgenTests.next;
import static com.calvator.car.activity.OldgenTests.signedInShanghai;
import static com.calvator.car.activity.OldgenTests.text;
import static com.calvator.car.activity.OldgenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.AgainstRecord;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInRule;

/**
 * The old violation order, submitted for chosen records, paid (the payment
 * stand-in leaves it unpaid), its detail (closing it) and its progress (the licence of a paid order).
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationOrderTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Scans oldgen.violationOrders for a matching numeric orderId and returns the live JsonObject,
     * so addProperty on the result changes the backend's own data. It returns null when nothing
     * matches.
     */
    private JsonObject order(long orderId) {
        for (JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("violationOrders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Every record shares the same plate, plate type, time and a score of 0, so only the id and
     * the fine differ between them.
     */
    private static AgainstRecord record(long id, int money) {
        AgainstRecord r = new AgainstRecord();
        r.setId(id);
        r.setVehicleNum("沪A12345");
        r.setHpzl("02");
        r.setMoney(money);
        r.setScore(0);
        r.setTime("2026-11-02 08:30:00");
        return r;
    }

    /**
     * Submits two of the vehicle's records (fines 200 + 100; each test its own pair, as the
     * stand-in's data lives on between tests) and returns the PayOrderActivity Intent.
     */
    private Intent submit(KplusApplication app, long first) {
        // The two fines add up to 300, which is the payMoney extra passed below.
        List<AgainstRecord> chosen = new ArrayList<>();
        chosen.add(record(first, 200));
        chosen.add(record(first + 1, 100));
        app.setAgainstRecordList(chosen);
        Intent intent = new Intent().putExtra("payMoney", 300).putExtra("vehicleNum", "沪A12345")
                .putExtra("userVehicleId", 1L);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // fines 300 + fee 2 x 20, less the user's 10 yuan voucher, taken by default
        waitFor(() -> text(submit, R.id.tvOrderFee).equals("¥330.00"));
        // Submitting only after the total has shown means the voucher is already applied. The
        // Intent to the payment screen appears only once the submit request has answered, hence
        // the second wait.
        click(submit, R.id.submit_order);
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent pay = next(submit);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    @Test
    public void voucherAboveAFractionalFeeTakesTheWholeFee() {
        KplusApplication app = signedInShanghai();
        // 2.25 a record: the fee of 4.50 lies under the 10 yuan voucher, which takes all of it
        backend.db().data.getAsJsonObject("oldgen").addProperty("feePerRecord", 2.25);
        List<AgainstRecord> chosen = new ArrayList<>();
        chosen.add(record(301, 200));
        chosen.add(record(302, 100));
        app.setAgainstRecordList(chosen);
        Intent intent = new Intent().putExtra("payMoney", 300).putExtra("vehicleNum", "沪A12345")
                .putExtra("userVehicleId", 1L);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // Waits for the deduction label's prefix rather than a fixed delay, because the fee and
        // voucher arrive asynchronously.
        waitFor(() -> text(submit, R.id.orderServiceChargeDeduction).startsWith("已优惠"));
        assertEquals("已优惠¥4.50", text(submit, R.id.orderServiceChargeDeduction));
        assertEquals("¥300.00", text(submit, R.id.tvOrderFee));
    }

    @Test
    public void submitsChosenViolationsAndPaymentStaysUnpaid() {
        KplusApplication app = signedInShanghai();
        Intent pay = submit(app, 301);
        long orderId = pay.getLongExtra("orderId", 0);
        JsonObject order = order(orderId);
        // totalPrice 340 is the 300 in fines plus 2 x 20 in fees, before the voucher. balancePay
        // 10 is the voucher, which leaves the 330 the payment screen shows.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(340f, order.get("totalPrice").getAsFloat(), 0.001);
        assertEquals(10f, order.get("balancePay").getAsFloat(), 0.001);

        PayOrderActivity payment = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        // The payment screen writes the amount with one decimal, unlike the two decimals on the
        // submit screen.
        waitFor(() -> text(payment, R.id.tvAmount).equals("¥330.0"));
        // Picks a payment channel and then confirms. The toast and a payStatus of 0 show that the
        // order is still unpaid.
        click(payment, R.id.llZhifubao);
        click(payment, R.id.confirm_pay);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order(orderId).get("payStatus").getAsInt());
    }

    @Test
    public void detailClosesAnUnpaidOrderAndFreesItsRecords() {
        KplusApplication app = signedInShanghai();
        long orderId = submit(app, 303).getLongExtra("orderId", 0);

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        waitFor(() -> "待支付".equals(text(detail, R.id.order_status)));
        assertEquals("立即付款", text(detail, R.id.oper_btn));

        // Cancel first opens a confirmation screen carrying the question. Its RESULT_OK is handed
        // back by hand, and that is what starts the close.
        click(detail, R.id.cancel_order);
        Intent ask = next(detail);
        assertEquals("确定要关闭订单吗？", ask.getStringExtra("message"));
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, null);
        waitFor(() -> "已关闭".equals(text(detail, R.id.order_status)));
        // Status -1 is the closed state. Records 303 and 304 must have lost their orderId link, so
        // they are free to be chosen again.
        assertEquals(-1, order(orderId).get("status").getAsInt());
        for (JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("againstRecords")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (id.equals("303") || id.equals("304")) {
                assertEquals(false, e.getAsJsonObject().has("orderId"));
            }
        }
    }

    @Test
    public void paidOrderAsksForTheLicenceAndGoesToReview() {
        KplusApplication app = signedInShanghai();
        long orderId = submit(app, 305).getLongExtra("orderId", 0);
        // payment never succeeds here: the stand-in's data is put in the state a paid order has
        order(orderId).addProperty("status", 3);
        // Both fields are written on the live object that order returns, so the screens built
        // after this line read the paid state.
        order(orderId).addProperty("payStatus", 1);

        OrderSuccessActivity progress = Robolectric.buildActivity(OrderSuccessActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // From the progress screen, the licence row opens OrderInfoAddActivity.
        click(progress, R.id.upload_license_layout);
        Intent upload = next(progress);
        assertEquals(OrderInfoAddActivity.class.getName(), upload.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        waitFor(() -> "待上传证件".equals(text(detail, R.id.order_status)));
        // With status 3, the detail screen's action button opens the same info screen with isAdd
        // set to true.
        click(detail, R.id.oper_btn);
        Intent add = next(detail);
        assertEquals(true, add.getBooleanExtra("isAdd", false));

        OrderInfoAddActivity info = Robolectric.buildActivity(OrderInfoAddActivity.class, add).setup().get();
        ((EditText) info.findViewById(R.id.etName)).setText("王小明");
        ((EditText) info.findViewById(R.id.etLicence)).setText("310101199001011234");
        click(info, R.id.tvSubmitInfo);
        // Polls until the info screen finishes. The backend then holds status 5 for the order.
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(5, order(orderId).get("status").getAsInt());

        // Hands the info result to the detail screen and moves the clock on a second, so the
        // detail screen reloads and shows the review state.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "审核中".equals(text(detail, R.id.order_status)));
    }

    @Test
    public void walletLogoLeadsToTheWalletPage() {
        signedInShanghai();
        QianbaoLogoActivity logo = Robolectric.buildActivity(QianbaoLogoActivity.class,
                new Intent().putExtra("page", "cninvest")).setup().get();
        // The logo screen moves on only after a delay. Three seconds of clock are run, and then
        // the test waits for the screen to finish. The web Intent's URL is the backend URL joined
        // with the "page" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(logo::isFinishing);
        Intent web = next(logo);
        assertEquals(KplusApplication.WEB_SCREEN, web.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/carwallet/cninvest", web.getStringExtra("URL"));
    }
}
