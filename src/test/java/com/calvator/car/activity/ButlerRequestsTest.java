/*
 * Drives the butler-request screens under Robolectric against the StandInRule backend and checks
 * each outcome twice: on screen, and in the backend's stored JSON rows under db().data "oldgen"
 * ("requests" and "requestOrders"). Every test first calls signedInShanghai, then builds each next
 * screen from the Intent the previous one started, taken with next(). The helpers order and
 * lastRequestCode read those rows back. openSentRequest skips the posting screen by sending the
 * request through the app's own client. confirm taps a button and answers the AlertDialogActivity
 * it opens with RESULT_OK, which is how the detail screen's actions are carried out.
 */
package com.calvator.car.activity;

import static com.calvator.car.activity.OldgenTests.click;
import static com.calvator.car.activity.OldgenTests.findText;
import static com.calvator.car.activity.OldgenTests.next;
import static com.calvator.car.activity.OldgenTests.shownWhole;
import static com.calvator.car.activity.OldgenTests.signedInShanghai;
import static com.calvator.car.activity.OldgenTests.text;
import static com.calvator.car.activity.OldgenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.FWProviderInfo;
import com.calvator.car.model.FWRequestInfo;
import com.calvator.car.model.response.GetRequestDetailResponse;
import com.calvator.car.model.response.request.FWSendRequestRequest;
import com.calvator.car.model.response.request.GetRequestDetailRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInRule;

/**
 * Posting a butler request from the butlers' 需求, trading with a provider who
 * joined it, paying (the payment stand-in leaves it unpaid), and the request's detail: refund and
 * its withdrawal, extending, accepting and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class ButlerRequestsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Scans requestOrders for the row with this orderId and returns that JsonObject itself, so
     * every call reads the row as it is now. It returns null when no row matches.
     */
    private JsonObject order(long orderId) {
        for (JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("requestOrders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void postsARequestFromTheButlersScreen() {
        signedInShanghai();
        GuanjiaActivity butlers = Robolectric.buildActivity(GuanjiaActivity.class, new Intent()).setup().get();
        // Checks the 需求 label is drawn whole inside its window before tapping the row that holds
        // it.
        shownWhole(butlers.findViewById(R.id.tvXuqiu));
        click(butlers, R.id.rlXuqiu); // 需求
        Intent post = next(butlers);
        assertEquals(GuanjiaReleaseActivity.class.getName(), post.getComponent().getClassName());

        GuanjiaReleaseActivity release = Robolectric.buildActivity(GuanjiaReleaseActivity.class, post).setup().get();
        GridView grid = (GridView) release.findViewById(R.id.gv_city_service);
        // The service grid is filled once the screen's AsyncTask answers, so the test waits for an
        // adapter before counting.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        shownWhole(release.findViewById(R.id.tvTitle));
        // The third and last cell must be on screen, not only present in the adapter.
        StandInRule.assertOnScreen(grid.getChildAt(2));

        // Picks the first service by tapping its text view, which is what the grid's cells react
        // to.
        grid.getChildAt(0).findViewById(R.id.tvText).performClick();
        click(release, R.id.guanjia_btn);
        StandInRule.assertOnScreen(release.findViewById(R.id.request));
        ((EditText) release.findViewById(R.id.input)).setText("帮我代办年检，周末取车");
        click(release, R.id.request);
        // Submitting goes to the backend first, so the success screen only starts after the reply.
        waitFor(() -> shadowOf(release).peekNextStartedActivity() != null);
        Intent success = next(release);
        assertEquals(GuanjiaSubmitSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(GuanjiaSubmitSuccessActivity.class, success).setup().get();
        StandInRule.assertOnScreen(done.findViewById(R.id.tvToHistory));

        // The |= keeps any earlier match, so the test passes if any stored row has this remark and
        // uid "1" (the signed-in user's old id).
        boolean stored = false;
        for (JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("requests")) {
            JsonObject r = e.getAsJsonObject();
            stored |= r.get("remark").getAsString().equals("帮我代办年检，周末取车") && r.get("uid").getAsString().equals("1");
        }
        assertTrue(stored);
    }

    @Test
    public void tradesWithAJoinedProviderAndPaymentStaysUnpaid() throws Exception {
        KplusApplication app = signedInShanghai();
        FWSendRequestRequest send = new FWSendRequestRequest();
        send.setParams(app.getId(), app.getCityId(), 101L, 0, 0, "代办年检", "年检", "4");
        // The request code is read from the newest stored row only when the send answered 0;
        // otherwise null goes into the detail request and the test fails further down.
        String code = app.client.execute(send).getCode() == 0 ? lastRequestCode() : null;
        GetRequestDetailRequest get = new GetRequestDetailRequest();
        get.setParams(code, app.getId());
        GetRequestDetailResponse detail = app.client.execute(get);
        FWRequestInfo request = detail.getData();
        // The first joined provider is expected to be P1.
        FWProviderInfo provider = request.getProviderList().get(0);
        assertEquals("P1", provider.getProviderId());

        // The trade screen gets the request and the chosen provider only through these two extras.
        Intent trade = new Intent().putExtra("requestInfo", request).putExtra("providerInfo", provider);
        GuanjiaJiaoyineirongActivity jiaoyi = Robolectric.buildActivity(GuanjiaJiaoyineirongActivity.class, trade).setup().get();
        // the provider quoted 200 yuan for this service: its quote is the price
        click(jiaoyi, R.id.tvNext);
        waitFor(() -> shadowOf(jiaoyi).peekNextStartedActivity() != null);
        Intent pay = next(jiaoyi);
        assertEquals(GuanjiaPayAactivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen's orderId extra is used to find the order; its default of 0 would match
        // no row.
        long orderId = pay.getLongExtra("orderId", 0);
        assertEquals("10", order(orderId).get("status").getAsString());
        // Amounts are stored in fen: 200 yuan × 100 = 20000.
        assertEquals(20000, order(orderId).get("amount").getAsInt());

        GuanjiaPayAactivity payment = Robolectric.buildActivity(GuanjiaPayAactivity.class, pay).setup().get();
        assertEquals("¥200.0", text(payment, R.id.tvAmount));
        // Alipay and WeChat are told apart by their words
        StandInRule.assertOnScreen(findText(payment.findViewById(R.id.llZhifubao), "支付宝"));
        StandInRule.assertOnScreen(findText(payment.findViewById(R.id.llWeixin), "微信支付"));
        click(payment, R.id.llZhifubao);
        click(payment, R.id.tvPay);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertEquals("10", order(orderId).get("status").getAsString());
    }

    /**
     * Takes the code of the last row in requests, which is the request just sent as long as new
     * rows are appended at the end.
     */
    private String lastRequestCode() {
        com.google.gson.JsonArray all = backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("requests");
        return all.get(all.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    /** Signed in, sends a request for the service and opens its detail, still waiting for a provider. */
    private GuanjiaDetailActivity openSentRequest(long serviceId, String serviceName, String content) throws Exception {
        KplusApplication app = signedInShanghai();
        FWSendRequestRequest send = new FWSendRequestRequest();
        send.setParams(app.getId(), app.getCityId(), serviceId, 0, 0, serviceName, content, "4");
        // A send that does not answer 0 stops the test here, before any screen is built.
        assertEquals(Integer.valueOf(0), app.client.execute(send).getCode());
        GuanjiaDetailActivity detail = Robolectric.buildActivity(GuanjiaDetailActivity.class,
                new Intent().putExtra("requestCode", lastRequestCode())).setup().get();
        // The detail is loaded asynchronously; 待成交 shows that the request has been read and has no
        // provider yet.
        waitFor(() -> "待成交".equals(text(detail, R.id.tvState)));
        return detail;
    }

    @Test
    public void cancelsAnOpenRequest() throws Exception {
        GuanjiaDetailActivity detail = openSentRequest(102L, "违章处理", "处理违章");
        String code = lastRequestCode();
        // the request's time as the screen shows it, not the raw milliseconds
        assertTrue(text(detail, R.id.tvBisinessCreateTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        StandInRule.assertOnScreen(detail.findViewById(R.id.tvBisinessCreateTime));
        assertEquals("取消需求", text(detail, R.id.tvQuxiaochewu));
        // Cancelling goes through the confirmation dialog; the screen then finishes and hands the
        // request back.
        confirm(detail, R.id.tvQuxiaochewu);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result Intent carries the request with its new status "4", as the calling list would
        // read it.
        assertEquals("4", ((FWRequestInfo) shadowOf(detail).getResultIntent().getSerializableExtra("requestInfo")).getStatus());
        // As in the posting test, any matching row is enough: this request's code stored with
        // status "4".
        boolean closed = false;
        for (JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("requests")) {
            JsonObject r = e.getAsJsonObject();
            closed |= r.get("code").getAsString().equals(code) && r.get("status").getAsString().equals("4");
        }
        assertTrue(closed);
    }

    @Test
    public void dialsAJoinedProviderAfterConfirming() throws Exception {
        GuanjiaDetailActivity detail = openSentRequest(101L, "代办年检", "年检");
        ListView providers = (ListView) detail.findViewById(R.id.lvCanyuFuwushang);
        // Builds the first provider row from the adapter and taps its dial button.
        providers.getAdapter().getView(0, null, providers).findViewById(R.id.tvDial).performClick();
        Intent ask = next(detail);
        assertEquals("是否拨打号码13900000001", ask.getStringExtra("message"));
        // Answering the dialog with RESULT_OK stands for the user's yes, which makes the screen
        // start the dial Intent.
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, null);
        Intent dial = next(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900000001"), dial.getData());
    }

    /** Taps the button, then answers its confirmation dialog with OK. */
    private static void confirm(Activity activity, int button) {
        // Moves the clock on one second, because a tap that comes too soon after the previous one
        // is ignored (the no-fast-click pause).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, button);
        Intent ask = next(activity);
        assertEquals(AlertDialogActivity.class.getName(), ask.getComponent().getClassName());
        // Feeding RESULT_OK back to the activity runs the action the dialog was asked about.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
    }

    @Test
    public void finishedServiceIsRefundedThenExtendedAcceptedAndRated() {
        signedInShanghai();
        // R900 is a request already seeded in the backend whose service is finished; its order is
        // 900.
        GuanjiaDetailActivity detail = Robolectric.buildActivity(GuanjiaDetailActivity.class,
                new Intent().putExtra("requestCode", "R900")).setup().get();
        waitFor(() -> "服务完成".equals(text(detail, R.id.tvState)));

        // Applying for a refund puts order 900 at status "70" and shows 待退款. Withdrawing it brings
        // the state back to 服务完成.
        confirm(detail, R.id.tvEditService); // 申请退款
        waitFor(() -> "待退款".equals(text(detail, R.id.tvState)));
        assertEquals("70", order(900).get("status").getAsString());
        confirm(detail, R.id.tvQuxiaochewu); // 取消退款
        waitFor(() -> "服务完成".equals(text(detail, R.id.tvState)));

        assertEquals("延长期限", text(detail, R.id.tvOperate1));
        confirm(detail, R.id.tvOperate1);
        // Extending the deadline is checked in the backend only: the test waits until the order's
        // settlementDay reads 12.
        waitFor(() -> order(900).get("settlementDay").getAsInt() == 12);

        waitFor(() -> "验收完成".equals(text(detail, R.id.tvOperate)));
        confirm(detail, R.id.tvOperate);
        waitFor(() -> "待评价".equals(text(detail, R.id.tvState)));

        // Same pause as in confirm, since tvOperate was tapped just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(detail, R.id.tvOperate); // 评价对方
        Intent rate = next(detail);
        assertEquals(GuanjiaEvaluateActivity.class.getName(), rate.getComponent().getClassName());
        GuanjiaEvaluateActivity evaluate = Robolectric.buildActivity(GuanjiaEvaluateActivity.class, rate).setup().get();
        RatingBar stars = (RatingBar) evaluate.findViewById(R.id.rbEvaluation);
        stars.setRating(5);
        // the user's own tap on the fifth star
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);
        assertEquals("非常满意", text(evaluate, R.id.tvEvaluation));
        ((EditText) evaluate.findViewById(R.id.etEvaluation)).setText("很专业");
        click(evaluate, R.id.tvSubmit);
        waitFor(evaluate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        // Submitting the rating finishes the screen with RESULT_OK and stores status "69" and
        // score 5 on order 900.
        assertEquals("69", order(900).get("status").getAsString());
        assertEquals(5, order(900).get("score").getAsInt());
    }
}
