package com.calvator.car.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.R;
import com.calvator.car.business.common.SeleteCityActivity;
import com.calvator.car.business.home.fragment.temp.IndexFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.config.AppStateViewModel;
import app.home.adapter.HomeAdapter;
import server.StandInRule;
import app.util.PrefsUtil;
import com.google.gson.JsonObject;
import android.Manifest;
import android.app.Dialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home feed is built from the stand-in's ads, icons and engine oils (top banner,
 * icon row, the nearby tab list) and a tapped icon opens the screen its channel names; the top bar
 * shows the city and the add-car prompt, and its city opens the city pick. With the location
 * permission granted a signed-in user gets the nearby store list, the page's push bar and the
 * maintenance bubble, and the red packet rain's vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static IndexFragment feed(HomePageActivity home) {
        return (IndexFragment) home.getSupportFragmentManager().findFragmentByTag("0");
    }

    @Test
    public void feedRowsComeFromTheServerAndAnIconOpensItsScreen() throws Exception {
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        RecyclerView list = feed(home).getView().findViewById(R.id.recyclerView);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        assertTrue(types.contains(HomeAdapter.TYPE_TOP));
        assertTrue(types.contains(HomeAdapter.TYPE_TAB));
        // five first-row icons in the data: a row of five (span 12)
        assertTrue(types.contains(HomeAdapter.TYPE_MENU1_THIRD));

        int icon = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == HomeAdapter.TYPE_MENU1_THIRD) {
                icon = i;
                break;
            }
        }
        list.scrollToPosition(icon);
        StandInRule.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(icon);
        assertNotNull(holder);
        assertEquals("洗车", ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        holder.itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.calvator.car.business.store.PreferentialCarWashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void topBarShowsCityAndAddCarAndOpensTheCityPick() throws Exception {
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        AppStateViewModel.getInstance().updateLocation("杭州市", "330100");
        StandInRule.idle();
        View bar = feed(home).getView().findViewById(R.id.ic_top_bar);
        assertEquals("杭州市", ((TextView) bar.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("添爱车享福利", ((TextView) bar.findViewById(R.id.tv_license_plate)).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        bar.findViewById(R.id.view_location_region).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SeleteCityActivity.class.getName(), next.getComponent().getClassName());
        StandInRule.assertOnScreen(feed(home).getView().findViewById(R.id.tv_login_btn)); // logged out: the login bar
    }

    /** Scrolls the feed's first row of the type to the top and returns it. */
    private static View row(RecyclerView list, int type) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                StandInRule.idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** The value is shown in the row with its words right before (and after) it in its line. */
    private static void assertBeside(View row, int id, String before, String value, String after) {
        TextView shown = row.findViewById(id);
        StandInRule.assertOnScreen(shown);
        assertEquals(value, shown.getText().toString());
        ViewGroup line = (ViewGroup) shown.getParent();
        int at = line.indexOfChild(shown);
        StandInRule.assertOnScreen(line.getChildAt(at - 1));
        assertEquals(before, ((TextView) line.getChildAt(at - 1)).getText().toString());
        if (after != null) {
            assertEquals(after, ((TextView) line.getChildAt(at + 1)).getText().toString());
        }
    }

    /** The oil tab's station card for 92#: its price with unit and the drop below the official price with its words. */
    @Test
    public void oilTabStationCardShowsPricesWithTheirWords() throws Exception {
        signIn();
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        RecyclerView list = feed(home).getView().findViewById(R.id.recyclerView);
        row(list, HomeAdapter.TYPE_TAB);
        home.findViewById(R.id.view_tab2).performClick();
        StandInRule.idle();
        ((RecyclerView) home.findViewById(R.id.stick_tab).findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        StandInRule.idle();
        View card = row(list, HomeAdapter.TYPE_GAS);
        assertBeside(card, R.id.tv_gas_price, "¥", "7.62", "/升");
        assertBeside(card, R.id.tv_gb_price, "比国标价", "降0.3", null);
    }

    /** The wash/oil section tabs show their names; an engine-oil card is tapped anywhere on it and opens maintenance. */
    @Test
    public void sectionTabsAndOilCardsAreShownAndACardOpensMaintenance() throws Exception {
        signIn();
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        RecyclerView list = feed(home).getView().findViewById(R.id.recyclerView);
        TextView wash = row(list, HomeAdapter.TYPE_TAB).findViewById(R.id.tv_tab1_name);
        StandInRule.assertOnScreen(wash);
        assertEquals("洗车", wash.getText().toString());
        View card = ((RecyclerView) row(list, HomeAdapter.TYPE_MAINTENANCE).findViewById(R.id.recyclerView)).getChildAt(0);
        View bg = card.findViewById(R.id.view_bg);
        StandInRule.assertOnScreen(bg);
        assertEquals(card.getHeight() - card.getPaddingTop() - card.getPaddingBottom(), bg.getHeight());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        bg.performClick();
        assertEquals(com.calvator.car.business.maintenance.activity.MaintenanceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A car with VIN and engine number but no inspection day: the card's annual-inspection half asks for the car's dates. */
    @Test
    public void carCardAnnualInspectionAreaOpensTheCarForm() throws Exception {
        JsonObject car = signIn().getAsJsonArray("cars").get(0).getAsJsonObject();
        car.addProperty("engineNo", "E123456");
        car.addProperty("vinNo", "LSVAB1234N0000001");
        app.startup.AppInitializer.runInitTask(RuntimeEnvironment.getApplication(), app.startup.AppInitializer.INIT_USER_CAR, null);
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        View top = row(feed(home).getView().findViewById(R.id.recyclerView), HomeAdapter.TYPE_TOP);
        StandInRule.await(() -> "3".equals(((TextView) top.findViewById(R.id.tv_violation_num)).getText().toString()));
        View annual = top.findViewById(R.id.view_right);
        StandInRule.assertOnScreen(annual);
        assertTrue(annual.getWidth() > top.getWidth() / 3); // the card's half, not a strip
        StandInRule.assertOnScreen(top.findViewById(R.id.tv_violation_num));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        annual.performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(com.calvator.car.business.car.AddCarActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("indexES", form.getStringExtra("checkRule"));
    }

    /** The top banner's member ad (channel 20 in the data) opens the VIP offer. */
    @Test
    public void memberBannerOpensTheVipOffer() throws Exception {
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        RecyclerView list = feed(home).getView().findViewById(R.id.recyclerView);
        com.stx.xhb.androidx.XBanner banner = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.banner);
        View member = null;
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            View page = banner.getViewPager().getChildAt(i);
            member = String.valueOf(page.getTag(R.id.tag_fresco)).endsWith("ad_home_2.png") ? page : member;
        }
        member.performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip3_name) != null);
        TextView tier = ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip3_name);
        assertEquals("月卡会员", tier.getText().toString());
        StandInRule.assertOnScreen(tier);
    }

    private JsonObject signIn() {
        JsonObject user = backend.signIn("13800000000");
        return user;
    }

    @Test
    public void withLocationTheNearbyStoresPushBarAndMaintenanceBubbleShow() throws Exception {
        JsonObject user = signIn();
        JsonObject order = new JsonObject(); // a paid maintenance order not yet used at the store
        order.addProperty("orderNo", "O0990");
        order.addProperty("orderType", "3");
        order.addProperty("userCode", user.get("userCode").getAsString());
        order.addProperty("status", "1");
        backend.db().array("orders").add(order);
        // the start's default-car task, as for a user signed in before the app started
        app.startup.AppInitializer.runInitTask(RuntimeEnvironment.getApplication(), app.startup.AppInitializer.INIT_USER_CAR, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomePageActivity home = HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        View tip = feed(home).getView().findViewById(R.id.ic_maintenance_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("您有1笔保养服务待到店使用", ((TextView) tip.findViewById(R.id.tv_maintenance_tip)).getText().toString());
        tip.findViewById(R.id.view_tip).performClick();
        assertEquals(com.calvator.car.business.maintenance.activity.MaintenanceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        TextView push = home.findViewById(R.id.push_content);
        assertEquals("洗车9.9元起，点此预约", push.getText().toString());

        View store = row(feed(home).getView().findViewById(R.id.recyclerView), HomeAdapter.TYPE_STORE);
        assertBeside(store, R.id.tv_score, "评分", "4.9", null);
        assertBeside(store, R.id.tv_order_number, "总订单数", "1", null);   // its finished maintenance order
        store.performClick();
        assertEquals(com.calvator.car.business.store.CarWashDetailsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ((View) push.getParent()).performClick(); // a tap on the bar follows its link and closes it
        assertNull(home.findViewById(R.id.push_content));
        assertEquals(com.calvator.car.business.store.PreferentialCarWashActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redPacketRainGivesItsVouchersAndShowsThem() throws Exception {
        JsonObject user = signIn();
        backend.db().data.getAsJsonObject("redPacketRain").getAsJsonArray("voucherCodes").add("V_BY_50");
        HomeStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        RecyclerView rows = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            rows = d.findViewById(R.id.rv_list) != null ? d.findViewById(R.id.rv_list) : rows;
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        int held = 0;
        for (com.google.gson.JsonElement v : user.getAsJsonArray("vouchers")) {
            held += "V_BY_50".equals(v.getAsJsonObject().get("voucherCode").getAsString()) ? 1 : 0;
        }
        assertEquals(1, held);
    }
}
