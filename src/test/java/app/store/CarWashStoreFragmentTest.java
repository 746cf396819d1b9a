/*
 * Drives HomePageActivity under Robolectric, switches it to the car-wash tab and checks the
 * CarWashStoreFragment's ListView against the data held by the StandInRule backend. openTab builds
 * the screen and returns the fragment; shops reads the adapter rows between header and footer;
 * openFilter taps a tab of the header bar and finds the popup dialog it shows; tapRow clicks a
 * popup row by its text. Started activities are read with lastStarted, which drains the shadow's
 * queue, so each call sees only starts since the previous one; StoreChannelFragment2Test reuses
 * it. Tests that need a user call signIn before openTab.
 */
package app.store;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.business.car.MyLoveCarListActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.store.CarWashDetailsActivity;
import com.calvator.car.business.store.SeekCarWashKerwordActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppStateViewModel;
import app.util.PrefsUtil;
import server.Db;
import server.StandInRule;

/**
 * The car-wash tab (2nd tab of APP001) lists the stand-in's stores of the city; signed in, it shows the
 * store the user buys at most (sticky), buys a service there (voucher, unpaid order, pay page), takes
 * the car-wash gift of the first row, and opens the car switch and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWashStoreFragmentTest {

    /**
     * JUnit makes a new test object for each test, so every test runs with its own rule.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Tests read and change the returned user object, as the gift test does with its vouchers.
     */
    private JsonObject signIn() {
        JsonObject user = backend.signIn("13800000000");
        return user;
    }

    /**
     * Pulls intents off the queue until it is empty and keeps the last, so it returns the newest
     * start, or null when nothing was started, and leaves the queue empty for the next call.
     */
    static Intent lastStarted(HomePageActivity home) {
        Intent last = null;
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            last = i;
        }
        return last;
    }

    /**
     * The car is put on the shared AppStateViewModel before the tab is clicked; the radio button
     * violationRad is the one that brings up this tab.
     */
    static CarWashStoreFragment openTab() throws InterruptedException {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // Lets queued start-up work run before any state is changed.
        idle();
        LoveCarData car = new LoveCarData();
        car.setId("C1");
        car.setPlateNumber("沪A12345");
        car.setBrandName("大众");
        car.setModelName("朗逸");
        AppStateViewModel.getInstance().setLoveCarData(car);
        idle();
        ((RadioButton) home.findViewById(R.id.violationRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        // On failure the message prints whatever fragment, or null, was found instead.
        assertTrue(String.valueOf(shown), shown instanceof CarWashStoreFragment);
        return (CarWashStoreFragment) shown;
    }

    @Test
    public void tabListsTheCitysStores() throws Exception {
        CarWashStoreFragment tab = openTab();
        ListView list = tab.getView().findViewById(R.id.recyclerview);
        // header + stores + footer; each row is one of the stand-in's stores of 上海市
        assertTrue(list.getAdapter().getCount() > 2);
        // Positions 1 to count - 2 skip the header at 0 and the footer at the end; each row is
        // matched to its store in the data by shop code.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean row =
                    (com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean) list.getAdapter().getItem(i);
            com.google.gson.JsonObject store = server.Db.find(backend.db().array("stores"), "storeCode", row.getShopCode());
            assertEquals("上海市", store.get("cityName").getAsString());
            assertEquals(store.get("storeName").getAsString(), row.getShopName());
        }
        // a tap on the first store's row, shown in the window, opens that store
        View row = list.getChildAt(1).findViewById(R.id.ll_store_content);
        StandInRule.assertOnScreen(row);
        row.performClick();
        Intent details = lastStarted((HomePageActivity) tab.getActivity());
        assertEquals(CarWashDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(((com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean) list.getAdapter().getItem(1)).getShopCode(),
                details.getStringExtra("shopCode"));
    }

    /** The list's shop codes, header and footer left out. */
    static List<String> shops(ListView list) {
        List<String> out = new ArrayList<>();
        // Uses the list's own header and footer counts; for example three stores with one header
        // and one footer give a count of 5 and read positions 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean) list.getAdapter().getItem(i)).getShopCode());
        }
        return out;
    }

    /** Taps a filter tab of the list's header (the list first scrolls to its bar); the popup showing that view. */
    static Dialog openFilter(ListView list, int tabId, int viewId) throws InterruptedException {
        list.getAdapter().getView(0, null, list).findViewById(tabId).performClick();
        // The 200 ms idle lets the list scroll to the bar before the popup is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog[] popup = new Dialog[1];
        // Of all shown dialogs, the last one that is showing and holds viewId is kept; polling
        // stops once one is found.
        StandInRule.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                popup[0] = d.isShowing() && d.findViewById(viewId) != null ? d : popup[0];
            }
            return popup[0] != null;
        });
        StandInRule.assertOnScreen(popup[0].findViewById(viewId));
        return popup[0];
    }

    /** Taps the popup's row showing the text, once its window has laid the rows out. */
    static void tapRow(ViewGroup rows, String text) throws InterruptedException {
        // The popup's rows exist only after its window lays them out, so each poll idles 20 ms
        // until there is more than one.
        StandInRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getChildCount() > 1;
        });
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row is either a TextView itself or holds its label in contentTex.
            TextView label = row instanceof TextView ? (TextView) row : row.findViewById(R.id.contentTex);
            if (text.equals(label.getText().toString())) {
                StandInRule.assertOnScreen(label);
                row.performClick();
                idle();
                return;
            }
        }
        // No row with exactly that text fails the test.
        throw new AssertionError(text + " not in the popup");
    }

    @Test
    public void areaPopupListsTheDistrictsAndNarrowsTheList() throws Exception {
        ListView list = openTab().getView().findViewById(R.id.recyclerview);
        // The city's three stores are listed before any filter.
        assertEquals(3, shops(list).size());
        tapRow(openFilter(list, R.id.carwash_head_tab1, R.id.select_xrecycler).findViewById(R.id.select_xrecycler), "徐汇区");   // after 全城, 黄浦区
        assertEquals(Arrays.asList("S1002"), shops(list));
    }

    @Test
    public void sortAndScreenReorderAndNarrowTheList() throws Exception {
        ListView list = openTab().getView().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("S1003", "S1002", "S1001"), shops(list));   // default order: best score first (浦东洗车中心 3.7 from its reviews)
        TextView sort = list.getChildAt(0).findViewById(R.id.carwash_head_tab3).findViewById(R.id.viewtab_textview);
        assertEquals("默认排序", sort.getText().toString());
        StandInRule.assertOnScreen(sort);
        PrefsUtil.put("lat", "31.188");   // located at 徐汇快洗店 (after the start's default position)
        PrefsUtil.put("log", "121.437");
        PrefsUtil.apply();
        ((ViewGroup) openFilter(list, R.id.carwash_head_tab3, R.id.sort_list).findViewById(R.id.sort_list)).getChildAt(1).performClick();   // by distance
        idle();
        // Distance from the saved position now orders the list: S1002, then S1003, then S1001.
        assertEquals(Arrays.asList("S1002", "S1003", "S1001"), shops(list));

        // The row tap picks the store type and screen_confirm applies it, leaving only S1003.
        Dialog screen = openFilter(list, R.id.carwash_head_tab4, R.id.screen_list);
        tapRow(screen.findViewById(R.id.screen_list), "4S店");
        screen.findViewById(R.id.screen_confirm).performClick();
        idle();
        assertEquals(Arrays.asList("S1003"), shops(list));
    }

    @Test
    public void buyAtTheStickyStoreWithVoucherOpensThePayPage() throws Exception {
        signIn();
        CarWashStoreFragment tab = openTab();
        ListView list = tab.getView().findViewById(R.id.recyclerview);
        // the user's paid order O0901 was at S1001: that store is pinned above the list, not in it
        View sticky = list.getAdapter().getView(0, null, list).findViewById(R.id.stick_store);
        assertEquals(View.VISIBLE, sticky.getVisibility());
        assertEquals("浦东洗车中心", ((TextView) sticky.findViewById(R.id.tv_store_name)).getText().toString());
        ViewGroup services = sticky.findViewById(R.id.ll_service);
        services.getChildAt(0).findViewById(R.id.store_service_buy).performClick();   // XC01, 25.00
        // Polls up to ten idles for the showing dialog that holds popup_service, the service popup
        // the buy tap opens.
        Dialog popup = null;
        for (int i = 0; i < 10 && popup == null; i++) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                popup = d.isShowing() && d.findViewById(R.id.popup_service) != null ? d : popup;
            }
        }
        assertEquals("标准洗车(5座)", ((TextView) popup.findViewById(R.id.popup_service)).getText().toString());
        // the checkout bar's last line is drawn whole inside the popup
        TextView afterVoucher = popup.findViewById(R.id.item_voucher_hint);
        assertEquals("券后价", afterVoucher.getText().toString());
        StandInRule.assertOnScreen(afterVoucher);
        // A visible rect as tall as the view means no part of the line is clipped by the popup.
        Rect shown = new Rect();
        afterVoucher.getGlobalVisibleRect(shown);
        assertEquals(afterVoucher.getHeight(), shown.height());
        ViewGroup coupons = popup.findViewById(R.id.popup_store_coupon_recycler);
        // The coupon list is measured at 1080 wide and at most 2000 high, then laid out, so its
        // first item's view exists to read.
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        coupons.layout(0, 0, 1080, coupons.getMeasuredHeight());
        assertEquals("有效期至 2027-06-30", ((TextView) coupons.getChildAt(0).findViewById(R.id.carwash_account_effective_time)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the list's buy throttle
        popup.findViewById(R.id.paymentBut).performClick();
        idle();

        // The loop leaves the last order in the array, the one the payment tap just created.
        JsonObject order = null;
        for (JsonElement e : backend.db().array("orders")) {
            order = e.getAsJsonObject();
        }
        assertEquals("S1001", order.get("storeCode").getAsString());
        assertEquals("XC01", order.get("serviceCode").getAsString());
        assertEquals("VC1", order.get("userCouponId").getAsString());   // the 10 yuan car-wash voucher, chosen by default
        // XC01 at 25.00 less the 10 yuan voucher VC1 gives 15.00.
        assertEquals("15.00", order.get("payAmount").getAsString());
        // Status "0" is the unpaid state the new order is in.
        assertEquals("0", order.get("status").getAsString());
        Intent pay = lastStarted((HomePageActivity) tab.getActivity());
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page URL ends with the new order's number.
        assertTrue(pay.getStringExtra(WebViewActivity.URL).endsWith("orderNo=" + order.get("orderNo").getAsString()));
    }

    @Test
    public void firstRowGiftIsTakenOnce() throws Exception {
        JsonObject user = signIn();
        Db.find(user.getAsJsonArray("vouchers"), "voucherId", "VC1").addProperty("status", "1");   // used: the gift is offered
        CarWashStoreFragment tab = openTab();
        ListView list = tab.getView().findViewById(R.id.recyclerview);
        // Builds row 1's view from the adapter; its gift button acts on that row's data.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.red_envelope_go).performClick();
        idle();

        // Counts vouchers with status "0"; after the tap exactly one is unused.
        int unused = 0;
        for (JsonElement v : user.getAsJsonArray("vouchers")) {
            unused += "0".equals(v.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        assertEquals(1, unused);
        // The taken gift is cleared from the first store's row.
        assertEquals(null, ((com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean) list.getAdapter().getItem(1)).getPayEndGift());
    }

    @Test
    public void titleSwitchesCarAndSearchOpensKeywords() throws Exception {
        signIn();
        CarWashStoreFragment tab = openTab();
        HomePageActivity home = (HomePageActivity) tab.getActivity();
        // Drains the starts from opening the tab, so the next call returns only the title tap's
        // intent.
        lastStarted(home);
        tab.getView().findViewById(R.id.txtTitle).performClick();
        assertEquals(MyLoveCarListActivity.class.getName(), lastStarted(home).getComponent().getClassName());
        tab.getView().findViewById(R.id.rightImg).performClick();
        Intent search = lastStarted(home);
        assertEquals(SeekCarWashKerwordActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets the tab's city.
        assertEquals("上海市", search.getStringExtra("city"));
    }
}
