/*
 * Robolectric tests of the Mine tab of HomePageActivity. Each test builds the home activity, taps
 * mineRad, idles and drains the intents started during startup. It then clicks views of the shown
 * MineFragment and checks the next started activity, the texts on screen or the user stored by the
 * backend. Signed-in tests go through signedInMine, which creates the session in the backend's db
 * and copies it into PrefsUtil before the activity is built. inPopup finds views inside open
 * dialogs.
 */
package app.mine2;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.mine.SetActivity;
import com.calvator.car.business.msg.MsgListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvator.car.business.car.AddCarActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.user.voucher.VoucherActivity;
import com.google.gson.JsonObject;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * The Mine tab: its title bar opens the settings and the message list; orders by state; signed in,
 * the nickname edit, the coupon counts and entries, the car card and the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Backend whose db() both seeds the user and is read back to check what the server stored.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Pops the next started intent and returns its class name, or null once none is left; the
     * drain loops rely on that null to stop.
     */
    private static String nextScreen(HomePageActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void titleBarOpensSettingsAndMessages() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        assertTrue(shown instanceof MineFragment);
        // The loop body is empty because nextScreen itself consumes each intent. Draining means
        // later checks see only the screens a click opens.
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        StandInRule.assertOnScreen(shown.getView().findViewById(R.id.my_setting));
        StandInRule.assertOnScreen(shown.getView().findViewById(R.id.my_msg));
        shown.getView().findViewById(R.id.my_setting).performClick();
        assertEquals(SetActivity.class.getName(), nextScreen(home));
        shown.getView().findViewById(R.id.my_msg).performClick();
        assertEquals(MsgListActivity.class.getName(), nextScreen(home));
    }

    /** Orders by state: logged out the entry asks for the login; logged in it opens that state's tab. */
    @Test
    public void ordersByStateAskForLoginFirst() throws Exception {
        // Stored before the activity is built so the tab starts logged out.
        PrefsUtil.put("loginState", "0");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        StandInRule.assertOnScreen(shown.getView().findViewById(R.id.my_allorder));
        StandInRule.assertOnScreen(shown.getView().findViewById(R.id.my_order_item1));
        shown.getView().findViewById(R.id.my_order_item1).performClick();
        idle();
        assertEquals(com.calvator.car.business.user.login.LogInActivity.class.getName(), nextScreen(home));

        // The same fragment is clicked again without a rebuild; the opened orders screen shows the
        // flag is read at click time.
        PrefsUtil.put("loginState", "1");
        shown.getView().findViewById(R.id.my_order_item1).performClick();
        // No idle is needed here: the started intent is already recorded when the click returns.
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(com.calvator.car.business.order.OrdersActivity.class.getName(), orders.getComponent().getClassName());
        // my_order_item1 hands the orders screen the state "1" in its ARG_1 extra.
        assertEquals("1", orders.getStringExtra("ARG_1"));
    }

    /** Signs the seeded user (one car, no violation data; one unused voucher) in and opens the Mine tab. */
    private MineFragment signedInMine(String phone) throws Exception {
        // The code from sendSmsCode goes straight into signIn, so no login request is made. The
        // returned user JSON supplies userCode and sessionToken.
        JsonObject user = backend.db().signIn(phone, backend.db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        // Stored as a Boolean, unlike the string values above.
        PrefsUtil.put("mine_ticket_notice", Boolean.TRUE);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        // The cast relies on the frame showing MineFragment after the tap, as the first test
        // asserts.
        return (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    /**
     * Returns the view with that id from the first dialog still showing that has it, or null. Null
     * also serves to check that a popup has closed.
     */
    private static View inPopup(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    /** Nickname edit: the server's refusal stays in the popup (red hint); an accepted name is saved and shown. */
    @Test
    public void nicknameEditIsCheckedAndSavedByTheServer() throws Exception {
        MineFragment mine = signedInMine("13800000000");
        mine.getView().findViewById(R.id.my_user_modification).performClick();
        idle();
        EditText name = (EditText) inPopup(R.id.modificationNameEdt);
        StandInRule.assertOnScreen(name);
        StandInRule.assertOnScreen(inPopup(R.id.cn_btn2));
        // The field must be wider than half the root view.
        assertTrue(name.getWidth() > name.getRootView().getWidth() / 2); // a field to type in, not a strip
        // Thirteen characters, one more than the limit in the expected hint, so the server refuses
        // the name.
        name.setText("一二三四五六七八九十一二三");
        inPopup(R.id.cn_btn2).performClick();
        idle();
        assertEquals("昵称须为1到12个字", ((TextView) inPopup(R.id.modificationNameHintTex)).getText().toString());
        // After the refusal the backend still holds the seeded nickname.
        assertEquals("车主小王", backend.db().userByPhone("13800000000").get("nickname").getAsString());

        name.setText("小明");
        inPopup(R.id.cn_btn2).performClick();
        idle();
        // An accepted name must appear in three places: the backend record, the header text and
        // the nickname preference.
        assertEquals("小明", backend.db().userByPhone("13800000000").get("nickname").getAsString());
        assertEquals("小明", ((TextView) mine.getView().findViewById(R.id.my_user_name)).getText().toString());
        assertEquals("小明", PrefsUtil.getString("nickname"));
        // The edit popup has closed.
        assertTrue(inPopup(R.id.modificationNameEdt) == null);
    }

    /** The head from getPersonalInfo: coupon count and entries, and the car card of the default car. */
    @Test
    public void couponsAndCarCardFollowThePersonalInfo() throws Exception {
        MineFragment mine = signedInMine("13800000000");
        HomePageActivity home = (HomePageActivity) mine.getActivity();
        View v = mine.getView();
        // "1" matches the seeded user's single unused voucher.
        assertEquals("1", ((TextView) v.findViewById(R.id.my_coupon_text)).getText().toString());
        StandInRule.assertOnScreen(v.findViewById(R.id.my_coupons_text));
        StandInRule.assertOnScreen(v.findViewById(R.id.car_maintenance_title1));
        assertEquals("沪A12345", ((TextView) v.findViewById(R.id.car_maintenance_licenseplate)).getText().toString());
        // This hint appears because the seeded car has no violation data.
        assertEquals("完善违章信息", ((TextView) v.findViewById(R.id.car_maintenance_hint)).getText().toString());

        v.findViewById(R.id.car_maintenance_click1).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), edit.getComponent().getClassName());
        // The default car reaches AddCarActivity as the serializable extra "bundle".
        assertEquals("沪A12345", ((com.calvator.car.business.car.javabean.res.LoveCarData) edit.getSerializableExtra("bundle")).getPlateNumber());

        v.findViewById(R.id.my_coupon).performClick();
        assertEquals(VoucherActivity.class.getName(), nextScreen(home));
        v.findViewById(R.id.my_coupons).performClick();
        Intent bag = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), bag.getComponent().getClassName());
        // my_coupons opens a web page, not a native screen; its URL extra must contain the
        // coupon-bag path.
        assertTrue(bag.getStringExtra("URL").contains("coupon-bag/order"));
    }

    /** The banner shows the GRZX18 banner ads (1117); a tap follows the ad's channel (1: its web page). */
    @Test
    public void bannerOpensTheAdsPage() throws Exception {
        MineFragment mine = signedInMine("13800000000");
        com.stx.xhb.androidx.XBanner banner = mine.getView().findViewById(R.id.my_xbanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Exactly one ad is seeded for this banner.
        assertEquals(1, banner.getRealCount());
        banner.getViewPager().getChildAt(0).performClick();
        Intent page = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is searched in the string form of all the extras, so the test does not
        // depend on the key that holds it.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("/h5/coupon"));
    }

    /** The order carousel, bought stores and oil prices: the user's paid car wash, the stores of the paid and used orders, the city's prices. */
    @Test
    public void orderCarouselBoughtStoresAndOilPrices() throws Exception {
        View v = signedInMine("13800000000").getView();
        TextView gas = v.findViewById(R.id.car_maintenance_gas);
        // Waits until the gas label has text, so the later answers have arrived before the checks.
        StandInRule.await(() -> gas.length() > 0);
        View pager = v.findViewById(R.id.my_order_cycleviewpager2);
        StandInRule.assertOnScreen(pager);
        assertEquals("浦东洗车中心", ((TextView) pager.findViewById(R.id.item_minewriteoffcode_stroename)).getText().toString());
        // With immediate set to true, this asks the scrolling parent to bring the label into view
        // at once, before assertOnScreen.
        gas.requestRectangleOnScreen(new android.graphics.Rect(0, 0, gas.getWidth(), gas.getHeight()), true); // scrolled to
        StandInRule.assertOnScreen(gas);
        assertEquals("今日油价", gas.getText().toString());
        View stores = v.findViewById(R.id.my_purchasedstore_layout);
        stores.requestRectangleOnScreen(new android.graphics.Rect(0, 0, stores.getWidth(), stores.getHeight()), true);
        StandInRule.assertOnScreen(stores);
        // Two items, one for each store of the user's orders.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) v.findViewById(R.id.my_purchasedstore_recycler)).getAdapter().getItemCount());
    }

    /** A voucher waiting for its task: with no channel popup before it, the tab asks to activate it, and "去激活" opens the vouchers. */
    @Test
    public void unactivatedVoucherPromptOpensTheVouchers() throws Exception {
        // Marks the seeded user's first voucher as waiting on the "car" activate task.
        backend.db().userByPhone("13800000000").getAsJsonArray("vouchers").get(0).getAsJsonObject().addProperty("activateTask", "car");
        // With the popups data gone, the voucher prompt is the first dialog inPopup finds.
        backend.db().data.remove("popups");
        MineFragment mine = signedInMine("13800000000");
        // The prompt appears only after the requests answer, hence the wait.
        StandInRule.await(() -> inPopup(R.id.hintTex) != null);
        assertEquals("您有未激活的优惠券，是否去激活？", ((TextView) inPopup(R.id.hintTex)).getText().toString());
        inPopup(R.id.cn_btn2).performClick();
        idle();
        assertEquals(VoucherActivity.class.getName(), nextScreen((HomePageActivity) mine.getActivity()));
    }
}
