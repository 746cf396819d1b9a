/*
 * Runs the fuel tab's top-up page inside HomePageActivity, and once through PelleNexTabActivity,
 * against the StandInRule backend. openFuelTab clicks the tab and returns the PelleNexFragment
 * that oil() digs out of OilAndRechargeFragment's child fragments. onPage reaches views on the
 * pager's current page. Outcomes are read from the user's fuelCards array and from the db's
 * orders. await here has no assertion: with a false condition it simply runs about 6 s of looper
 * work. The tests use that as a fixed wait when nothing can be observed.
 */
package com.calvator.car.business.oilcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calvator.car.R;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.home.HomePageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;
import pellenex.PelleNexFragment;
import server.StandInRule;

/**
 * The fuel tab's top-up page (OilAndRechargeFragment → PelleNexFragment) against the stand-in:
 * a card is added, edited and deleted through the card pager's popups, and a top-up is ordered and
 * opens the cashier page (the order stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class FuelTabCardsTest {

    /**
     * signIn, db() and the seeded data all come from this rule.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * The signed-in user's record; cards() reads the fuel cards the backend stores on it.
     */
    private JsonObject user;

    /**
     * At most 300 rounds of 20 ms, about 6 s. It idles once more at the end and never fails, so
     * callers check the result themselves.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void signIn() {
        user = backend.signIn("13800000000");
        // The city is applied before HomePageActivity is built, so the screens read it as they
        // load.
        PrefsUtil.put("city", "北京市");
        PrefsUtil.apply();
    }

    /** The main screen's 4th tab (fuel) shows OilAndRechargeFragment, whose first page is the top-up fragment. */
    public static PelleNexFragment openFuelTab(HomePageActivity home) throws Exception {
        // A fixed wait that lets start-up work finish before the tab is clicked.
        await(() -> false);
        ((RadioButton) home.findViewById(R.id.carWash)).performClick();
        // Waits for both the fragment and its view, since oil() can find the fragment before its
        // view exists.
        await(() -> oil(home) != null && oil(home).getView() != null);
        PelleNexFragment page = oil(home);
        assertNotNull(page);
        return page;
    }

    /**
     * Returns null while frameContent holds another tab or the child fragment is not yet added, so
     * callers can poll it.
     */
    static PelleNexFragment oil(HomePageActivity home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        if (!(tab instanceof OilAndRechargeFragment)) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PelleNexFragment) return (PelleNexFragment) f;
        }
        return null;
    }

    public static void layout(View root) {
        // A 4000-pixel height lets tall content be measured and laid out, so lower views get
        // holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The view with this id on the pager's current page. */
    static View onPage(ViewPager2 pager, int id) {
        // The whole root is laid out again so the pager binds the current page. ViewPager2 keeps
        // its pages in a RecyclerView at child 0, and the holder is looked up by the current
        // item's position.
        layout(pager.getRootView());
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return h.itemView.findViewById(id);
    }

    static JsonArray cards(JsonObject user) {
        return user.getAsJsonArray("fuelCards");
    }

    @Test
    public void cardsAreAddedEditedAndDeleted() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        PelleNexFragment page = openFuelTab(home);
        ViewPager2 pager = page.getView().findViewById(R.id.pellenex_viewpager);
        await(() -> pager.getAdapter().getItemCount() == 2);
        // With one seeded card, the pager has 2 pages.
        assertEquals(2, pager.getAdapter().getItemCount()); // the seeded card + the "add" page

        // add a Sinopec card on the "add" page
        pager.setCurrentItem(1, false);
        await(() -> false);
        // Opens the add popup for one card type; the stored card then has cardType "2".
        onPage(pager, R.id.item_pellenex1click1).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.oil_card_no)).setText("1000113100000777");
        ((EditText) popup.findViewById(R.id.oil_card_phone)).setText("13800000001");
        popup.findViewById(R.id.oil_card_confirm).performClick();
        // 3 pages are two cards plus the add page. The new card is the second entry in fuelCards.
        await(() -> pager.getAdapter().getItemCount() == 3);
        assertEquals(2, cards(user).size());
        JsonObject added = cards(user).get(1).getAsJsonObject();
        assertEquals("2", added.get("cardType").getAsString());
        assertEquals(1, pager.getCurrentItem()); // the new card is selected

        // edit it: the card's menu → edit → new number
        await(() -> false);
        // Opens the card's menu popup; its edit entry opens the same card form, filled with the
        // current number.
        onPage(pager, R.id.item_pellenex2click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.oil_popup_edit).performClick();
        popup = ShadowDialog.getLatestDialog();
        EditText no = popup.findViewById(R.id.oil_card_no);
        assertEquals("1000113100000777", no.getText().toString());
        no.setText("1000113100000888");
        popup.findViewById(R.id.oil_card_confirm).performClick();
        // Waits on the backend record rather than the UI, so a pass means the edit request reached
        // the backend.
        await(() -> "1000113100000888".equals(cards(user).get(1).getAsJsonObject().get("cardNo").getAsString()));
        assertEquals("1000113100000888", cards(user).get(1).getAsJsonObject().get("cardNo").getAsString());

        // delete it: the card's menu → delete → confirm
        await(() -> false);
        onPage(pager, R.id.item_pellenex2click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.oil_popup_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back to 2 pages: the seeded card and the add page.
        await(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals(1, cards(user).size());
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void aTopUpIsOrderedAndOpensTheCashier() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        PelleNexFragment page = openFuelTab(home);
        View root = page.getView();
        ViewPager2 pager = root.findViewById(R.id.pellenex_viewpager);
        await(() -> pager.getAdapter().getItemCount() == 2);
        RecyclerView goods = root.findViewById(R.id.pellenex_recycler);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // The goods list is laid out so a holder exists at position 1 before it is clicked.
        layout(root);
        // pick the 200 yuan top-up of the seeded PetroChina card
        goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_oilsell_bg).performClick();
        // Drains the intents started during start-up, so the next one read is the pay screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        // The order count before the click; the wait below ends when a new order is stored.
        int seeded = backend.db().array("orders").size();
        root.findViewById(R.id.pellenex_btn).performClick();
        await(() -> backend.db().array("orders").size() > seeded);
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The new order is taken as the last entry of the orders array.
        JsonObject order = backend.db().array("orders").get(backend.db().array("orders").size() - 1).getAsJsonObject();
        assertEquals("2", order.get("orderType").getAsString());
        assertEquals("ZSY200", order.get("goodsCode").getAsString());
        assertEquals("0", order.get("status").getAsString());
        assertEquals("195.00", order.get("amount").getAsString()); // the sale price, no voucher
        String url = pay.getExtras().getString(WebViewActivity.URL);
        // The cashier URL must carry this order's number as orderNo.
        assertTrue(url, url.contains("cashier") && url.contains("orderNo=" + order.get("orderNo").getAsString()));
    }

    /** A first tab entry without an image map still builds the fuel tab with its top-up page. */
    @Test
    public void aFirstTabWithoutImagesStillOpensTheTopUpPage() throws Exception {
        // Removes bottomImgMap from the first entry of bottomTabs.YHJY27 before the home screen
        // reads it.
        backend.db().data.getAsJsonObject("bottomTabs").getAsJsonArray("YHJY27").get(0).getAsJsonObject().remove("bottomImgMap");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        PelleNexFragment page = openFuelTab(home);
        // The oilrushfeetab_recycler list still has 2 entries without the image map.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.oilrushfeetab_recycler)).getAdapter().getItemCount());
        assertNotNull(page.getView());
    }

    /** A link with channel 19 (ads, the pay-success oil card) opens the fuel tab screen PelleNexTabActivity with the top-up page. */
    @Test
    public void channel19OpensTheTopUpTabScreen() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        await(() -> false);
        // Clears the intents started during start-up, so the channel's intent is the next one.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened while starting
        }
        // navigate returns true when it handles channel "19"; here it gets a null second argument
        // and empty strings.
        assertTrue(app.payment.ChannelNavigator.navigate(home, null, "19", "", ""));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PelleNexTabActivity.class.getName(), next.getComponent().getClassName());
        PelleNexTabActivity tab = Robolectric.buildActivity(PelleNexTabActivity.class, next).setup().get();
        // A one-slot array, so the lambda can store the fragment it finds.
        PelleNexFragment[] page = new PelleNexFragment[1];
        await(() -> {
            for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists is kept, because the check below reads that
                // view.
                if (f instanceof PelleNexFragment && f.getView() != null) page[0] = (PelleNexFragment) f;
            }
            return page[0] != null && ((ViewPager2) page[0].getView().findViewById(R.id.pellenex_viewpager)).getAdapter().getItemCount() == 2;
        });
        assertEquals(2, ((ViewPager2) page[0].getView().findViewById(R.id.pellenex_viewpager)).getAdapter().getItemCount());
    }

    /** The stand-in refuses a card number the user already has; the add popup stays open and the list is unchanged. */
    @Test
    public void aCardAlreadyAddedIsRefused() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        PelleNexFragment page = openFuelTab(home);
        ViewPager2 pager = page.getView().findViewById(R.id.pellenex_viewpager);
        await(() -> pager.getAdapter().getItemCount() == 2);
        pager.setCurrentItem(1, false);
        await(() -> false);
        onPage(pager, R.id.item_pellenex1click2).performClick(); // PetroChina, like the seeded card
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.oil_card_no)).setText("1000113100000001");
        popup.findViewById(R.id.oil_card_confirm).performClick();
        // A fixed wait, because a refused add changes nothing that could be polled.
        await(() -> false);
        // The refused add leaves the popup open, one stored card and 2 pages.
        assertTrue(popup.isShowing());
        assertEquals(1, cards(user).size());
        assertEquals(2, pager.getAdapter().getItemCount());
    }
}
