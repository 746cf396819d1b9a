/*
 * Tests vouchers through their screens against the backend rule, using the await, openFuelTab and
 * layout helpers from FuelTabCardsTest. The first test opens the voucher picker from the fuel tab,
 * exchanges codes, activates a voucher waiting on a task, picks another and sends it back as an
 * activity result that lowers the top-up price. A second test turns the network off before opening
 * the picker. The third adds vouchers to the signed-in user's JSON before any screen loads,
 * because the lists shown are read from that data.
 */
package com.calvator.car.business.user.voucher;

import static com.calvator.car.business.oilcard.FuelTabCardsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.oilcard.FuelTabCardsTest;
import com.calvator.car.business.user.voucher.javabean.res.GetCashCouponInfoResData;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.PrefsUtil;
import pellenex.PelleNexFragment;
import server.Db;
import server.StandInRule;

/**
 * Vouchers. From the fuel tab's voucher row the voucher picker (SeleteVoucherActivity)
 * exchanges a code for a voucher, activates one whose task is done, and hands the picked one back,
 * which lowers the top-up price; from the Mine tab the used and expired vouchers are listed
 * (FailureVoucherActivity's two pages).
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherPickTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's JSON. Its "vouchers" array is what the voucher screens list, so the
     * tests read and change it.
     */
    private JsonObject user;

    /**
     * The city pref is stored and applied before any screen is built in a test.
     */
    @Before
    public void signIn() {
        user = backend.signIn("13800000000");
        PrefsUtil.put("city", "北京市");
        PrefsUtil.apply();
    }

    private static HomePageActivity home() {
        return Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
    }

    /**
     * Types the code and taps exchange; the answer comes later, so callers wait on the list count.
     */
    private static void exchange(SeleteVoucherActivity picker, String code) {
        ((EditText) picker.findViewById(R.id.voucher_head_edit)).setText(code);
        picker.findViewById(R.id.voucher_head_btn).performClick();
    }

    /**
     * Lays the list out first, so getChildAt(i) has row views to return.
     */
    private static View row(ListView list, int i) {
        FuelTabCardsTest.layout(list);
        return list.getChildAt(i);
    }

    @Test
    public void exchangeActivateAndPickAVoucherForATopUp() throws Exception {
        HomePageActivity home = home();
        PelleNexFragment page = FuelTabCardsTest.openFuelTab(home);
        View root = page.getView();
        await(() -> ((TextView) root.findViewById(R.id.pellenex_price)).getText().toString().equals("98"));
        assertEquals("98", ((TextView) root.findViewById(R.id.pellenex_price)).getText().toString()); // 100 yuan top-up at 98
        // Drains the screens started during startup, so the next one read is the picker.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        root.findViewById(R.id.pellenex_couponclick).performClick();
        // The picker is started for a result; asked keeps the Intent that is used later to deliver
        // that result back to home.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SeleteVoucherActivity.class.getName(), asked.intent.getComponent().getClassName());
        SeleteVoucherActivity picker = Robolectric.buildActivity(SeleteVoucherActivity.class, asked.intent).setup().get();
        ListView list = picker.findViewById(R.id.vaLV);
        // The empty-state image shows once the first load has finished with no fuel voucher.
        await(() -> picker.findViewById(R.id.voucher_notvoucher_img).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount()); // no fuel voucher yet

        exchange(picker, "NOSUCH");
        // A condition that never holds, so this call only gives pending work time before the count
        // is checked again and found unchanged.
        await(() -> false);
        assertEquals(0, list.getAdapter().getCount());
        exchange(picker, "YK2026");
        await(() -> list.getAdapter().getCount() == 1);
        exchange(picker, "YKCAR8");
        await(() -> list.getAdapter().getCount() == 2);
        // The two exchanged vouchers plus the one the user already had make three, but only the
        // two fuel vouchers appear in this picker.
        assertEquals(3, user.getAsJsonArray("vouchers").size());

        // the 8 yuan voucher waits for its task (a car on the account, which the user has)
        int car = ((GetCashCouponInfoResData) list.getAdapter().getItem(0)).isNotActivateState() ? 0 : 1;
        GetCashCouponInfoResData waiting = (GetCashCouponInfoResData) list.getAdapter().getItem(car);
        assertTrue(waiting.isNotActivateState());
        // Tapping a waiting voucher activates it instead of picking it, and the db record then no
        // longer has activateTask.
        row(list, car).performClick();
        await(() -> !waiting.isNotActivateState());
        assertTrue(!waiting.isNotActivateState());
        assertTrue(!Db.find(user.getAsJsonArray("vouchers"), "voucherId", waiting.getUserCouponId()).has("activateTask"));

        // pick the 5 yuan one: it goes back to the top-up page and lowers the price
        row(list, 1 - car).performClick();
        assertTrue(picker.isFinishing());
        // Picking finishes the picker with result code 112 and the voucher under "bundle".
        assertEquals(112, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("加油5元券", ((GetCashCouponInfoResData) result.getSerializableExtra("bundle")).getTicketName());
        // Delivers the result to home with the same Intent and code.
        shadowOf(home).receiveResult(asked.intent, 112, result);
        await(() -> false);
        // The 98 top-up price less the 5 yuan voucher gives 93.
        assertEquals("93", ((TextView) root.findViewById(R.id.pellenex_price)).getText().toString());
    }

    /** Offline, the picker shows the network error with its reload button. */
    @Test
    public void offlinePickerShowsTheNetworkError() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SeleteVoucherActivity picker = Robolectric.buildActivity(SeleteVoucherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeleteVoucherActivity.class).putExtra("intent1", 100.0)).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.erroLin).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.loadBut).getVisibility());
    }

    /** Mine → 代金券 lists the usable vouchers, its link the expired (已失效) and the used (已使用) ones, each on its tab. */
    @Test
    public void usedAndExpiredVouchersAreListed() throws Exception {
        // Starts from the user's existing voucher. One copy stays usable, one is marked expired
        // with status "2", and the original is marked used with status "1", so the usable list
        // shows only the copy.
        JsonObject v = user.getAsJsonArray("vouchers").get(0).getAsJsonObject();
        JsonObject usable = v.deepCopy();
        usable.addProperty("voucherId", "VC2");
        usable.addProperty("voucherName", "洗车5元券");
        user.getAsJsonArray("vouchers").add(usable);
        JsonObject expired = v.deepCopy();
        expired.addProperty("voucherId", "VC3");
        expired.addProperty("voucherName", "洗车8元券");
        expired.addProperty("status", "2");
        user.getAsJsonArray("vouchers").add(expired);
        v.addProperty("status", "1"); // the car-wash voucher was used
        HomePageActivity home = home();
        await(() -> false);
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        await(() -> false);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        // The coupons row lives in the fragment currently shown in frameContent.
        home.getSupportFragmentManager().findFragmentById(R.id.frameContent).getView().findViewById(R.id.my_coupon).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VoucherActivity.class.getName(), next.getComponent().getClassName());
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class, next).setup().get();
        ListView usableList = vouchers.findViewById(R.id.voucher_list);
        await(() -> usableList.getAdapter().getCount() > 0);
        assertEquals(1, usableList.getAdapter().getCount());
        assertTrue(String.valueOf(usableList.getAdapter().getItem(0)).startsWith("洗车5元券"));
        vouchers.findViewById(R.id.voucher_failure).performClick();
        next = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(FailureVoucherActivity.class.getName(), next.getComponent().getClassName());
        FailureVoucherActivity failed = Robolectric.buildActivity(FailureVoucherActivity.class, next).setup().get();
        await(() -> false);
        // Page i of the pager is expected to hold a fragment of tabs[i] showing a single voucher
        // named names[i].
        Class<?>[] tabs = {voucher.fragment.FailureVoucherFragment.class, voucher.fragment.UsedVoucherFragment.class};
        String[] names = {"洗车8元券", "洗车10元券"}; // 已失效: the expired voucher; 已使用: the used one
        for (int page = 0; page < 2; page++) {
            failed.viewPager.setCurrentItem(page, false);
            StandInRule.idle();
            for (androidx.fragment.app.Fragment f : failed.getSupportFragmentManager().getFragments()) {
                if (f.getClass() != tabs[page]) continue;
                ListView list = f.getView().findViewById(R.id.vaLV);
                // Footer rows are subtracted so that only voucher rows are counted.
                assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
                assertEquals(names[page], ((GetCashCouponInfoResData) list.getAdapter().getItem(0)).getTicketName());
                StandInRule.assertOnScreen(list.getChildAt(0));
                // A name is set to null once its page has been checked, so the final assertion
                // fails if either page's fragment was never found.
                names[page] = null;
            }
        }
        assertEquals(java.util.Arrays.asList(null, null), java.util.Arrays.asList(names));
    }
}
