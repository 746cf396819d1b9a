/*
 * Robolectric tests of the city's butler screens run against the StandInRule backend. Every test
 * signs in through signedInShanghai, so the lists and IDs it expects belong to Shanghai (city id
 * 310100), and moves from screen to screen through the Intents each one starts, read with next().
 * One test hosts GuanjiaFragment in a bare FragmentActivity. The rest build the activities
 * directly from hand-made Intents carrying the extras each screen reads. Waiting goes through
 * waitFor, since the screens answer on background tasks.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.R;
import com.calvator.car.fragment.GuanjiaFragment;
import com.calvator.car.model.CityVehicle;
import com.calvator.car.model.ProviderDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInRule;

/**
 * Butlers of the city, one page per butler type, and the search, contacting one,
 * its shop and one service.
 */
@RunWith(RobolectricTestRunner.class)
public class ButlersTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void listsTheCitysButlersAndContactsOne() {
        signedInShanghai();
        // A bare FragmentActivity hosts the fragment. commitNow attaches it at once, so
        // requireView on the next line already has a view.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuanjiaFragment fragment = new GuanjiaFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.requireView().findViewById(android.R.id.list);
        // The list is filled once the fragment's load answers; waiting for at least one row is
        // enough, and the count is checked right after.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // steward type 1 in Shanghai: the two seeded providers, in order
        assertEquals(2, list.getAdapter().getCount());
        // The row is built from the adapter, and its contact button is tapped.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertNotNull(findText(row, "顺达车务"));
        row.findViewById(R.id.tvLianxiguanjia).performClick();

        Intent contact = next(host);
        assertEquals(LianxiguanjiaActivity.class.getName(), contact.getComponent().getClassName());
        // The contact screen is opened with flag "1101" and the tapped provider as a serialized
        // ProviderDetail.
        assertEquals("1101", contact.getStringExtra("flag"));
        assertEquals("P1", ((ProviderDetail) contact.getSerializableExtra("providerDetail")).getId());
    }

    @Test
    public void pagesTheButlerTypesEachWithItsButlers() {
        signedInShanghai();
        GuanjiaActivity activity = Robolectric.buildActivity(GuanjiaActivity.class, new Intent()).setup().get();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.llContainer);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpGuanjia);
        // Waits for both type tabs and for the first page's butlers to be loaded before checking
        // what is shown.
        waitFor(() -> tabs.getChildCount() == 2 && findText(pager, "安途车务") != null);
        // the car-affairs butlers of Shanghai on the first page, under the types' tabs
        shownWhole(findText(tabs, "车务管家"));
        StandInRule.assertOnScreen(findText(pager, "顺达车务"));

        // Tapping the second tab must move the pager to page 1, load that type's butlers and mark
        // the tab selected.
        findText(tabs, "保养管家").performClick();
        waitFor(() -> pager.getCurrentItem() == 1 && findText(pager, "速修保养") != null);
        StandInRule.assertOnScreen(findText(pager, "速修保养"));
        assertTrue(findText(tabs, "保养管家").isSelected());
    }

    @Test
    public void searchesAButlerByPhoneAndOpensItsShop() {
        signedInShanghai();
        GuanjiaActivity activity = Robolectric.buildActivity(GuanjiaActivity.class, new Intent()).setup().get();
        // The search is only tried once the loading view is gone.
        waitFor(() -> activity.findViewById(R.id.page_loading).getVisibility() != android.view.View.VISIBLE);

        ((EditText) activity.findViewById(R.id.search_input)).setText("13900000099");
        click(activity, R.id.search_btn);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有找到指定服务商", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.search_input)).setText("13900000002");
        // a second tap on the same button needs the no-fast-click pause
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(activity, R.id.search_btn);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent shop = next(activity);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // A phone number that matches opens that provider's shop, here P2, with the signed-in
        // city's id 310100 as a long extra.
        assertEquals("P2", shop.getStringExtra("providerId"));
        assertEquals(310100L, shop.getLongExtra("cityId", 0));
    }

    @Test
    public void contactByPhoneAsksFirstThenDials() {
        signedInShanghai();
        ProviderDetail provider = new ProviderDetail();
        provider.setId("P1");
        provider.setPhone("13900000001");
        provider.setStoreName("顺达车务");
        // With flag "1001" the contact screen hides its online-consult entry and offers only the
        // phone.
        Intent intent = new Intent().putExtra("flag", "1001").putExtra("providerDetail", provider);
        LianxiguanjiaActivity activity = Robolectric.buildActivity(LianxiguanjiaActivity.class, intent).setup().get();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.zaixianzixun).getVisibility());

        click(activity, R.id.dianhuazixun);
        Intent ask = next(activity);
        assertEquals(AlertDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("是否拨打13900000001", ask.getStringExtra("message"));

        // Answering the dialog with RESULT_OK makes the screen start the dial Intent for the
        // provider's number.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900000001"), dial.getData());
    }

    @Test
    public void shopShowsTheButlerAndOpensOneOfItsServices() {
        signedInShanghai();
        Intent intent = new Intent().putExtra("providerId", "P1").putExtra("cityId", 310100L);
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // The shop is loaded asynchronously, so its name showing marks the load as done.
        waitFor(() -> "上海顺达车务服务有限公司".equals(text(shop, R.id.tvShopName)));
        ListView services = (ListView) shop.findViewById(R.id.lvServices);
        assertEquals(2, services.getAdapter().getCount());

        android.view.View row = services.getAdapter().getView(0, null, services);
        row.findViewById(R.id.serviceRootView).performClick();
        Intent service = next(shop);
        assertEquals(GuanjiaServiceActivity.class.getName(), service.getComponent().getClassName());
        // The first service row opens the service screen with serviceId 11.
        assertEquals(11L, service.getLongExtra("serviceId", 0));

        GuanjiaServiceActivity detail = Robolectric.buildActivity(GuanjiaServiceActivity.class, service).setup().get();
        waitFor(() -> "代办年检".equals(text(detail, R.id.tvServiceName)));
        // The service screen shows the service's count of past services as a sentence.
        assertEquals("累计服务80次", text(detail, R.id.tvFuwuCount));
        click(detail, R.id.buyBtn);
        Intent buy = next(detail);
        assertEquals(BuyServiceActivity.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void buyingAServiceOrdersTheEnteredPriceToTheFen() {
        signedInShanghai();
        Intent intent = new Intent().putExtra("providerId", "P1").putExtra("cityId", 310100L).putExtra("serviceId", 11L);
        GuanjiaServiceActivity detail = Robolectric.buildActivity(GuanjiaServiceActivity.class, intent).setup().get();
        waitFor(() -> "代办年检".equals(text(detail, R.id.tvServiceName)));
        click(detail, R.id.buyBtn);
        BuyServiceActivity buy = Robolectric.buildActivity(BuyServiceActivity.class, next(detail)).setup().get();

        // 1.05 yuan is 105 fen, not the 104 a float product cut down gives
        ((EditText) buy.findViewById(R.id.etPrice)).setText("1.05");
        click(buy, R.id.tvSubmit);
        waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent pay = next(buy);
        assertEquals(GuanjiaPayAactivity.class.getName(), pay.getComponent().getClassName());
        long orderId = pay.getLongExtra("orderId", 0);
        // Starts at -1 so that an order that is not found fails the assertion. When several rows
        // share the orderId, the loop keeps the last one.
        int amount = -1;
        for (com.google.gson.JsonElement e : backend.db().data.getAsJsonObject("oldgen").getAsJsonArray("requestOrders")) {
            if (e.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                amount = e.getAsJsonObject().get("amount").getAsInt();
            }
        }
        assertEquals(105, amount);
    }

    @Test
    public void guaranteedDealWithoutAnAppCityPicksItsPlace() {
        // The city name is blanked after sign-in, so the guaranteed-deal screen has no app city to
        // fill in for the place.
        signedInShanghai().setCityName("");
        Intent intent = new Intent().putExtra("providerId", "P1").putExtra("cityId", 310100L);
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        waitFor(() -> "上海顺达车务服务有限公司".equals(text(shop, R.id.tvShopName)));
        click(shop, R.id.danbaojiaoyiBtn);
        DanbaojiaoyiActivity deal = Robolectric.buildActivity(DanbaojiaoyiActivity.class, next(shop)).setup().get();
        // The place is only tapped after the services grid has loaded.
        waitFor(() -> ((GridView) deal.findViewById(R.id.gvSeivices)).getCount() > 0);
        click(deal, R.id.tvBanlidi);
        Intent pick = next(deal);
        assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
        CityVehicle city = new CityVehicle();
        city.setName("上海市");
        ArrayList<CityVehicle> picked = new ArrayList<>();
        picked.add(city);
        // Returns a one-item list under selectedCity, as the city picker does; the place field
        // then shows that city's name.
        shadowOf(deal).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedCity", picked));
        assertEquals("上海市", text(deal, R.id.tvBanlidi));
    }
}
