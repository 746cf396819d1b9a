/*
 * Drives SeekCarWashKerwordActivity through the search sources its Intents set. With no Source
 * extra the search leads to SeekCarWashActivity, S_STORELIST leads to SeekStoreActivity, and
 * S_STORE and S_IXDATIA both lead to SearchMaintainOrIxdaTiaStoreActivity. Each test builds the
 * Intent by hand with a city extra and types into WashKerwordEdt. It then either taps a suggestion
 * or fires IME_ACTION_DONE, and picks up the started screen with StoreSteps.follow. List checks
 * wait first with StoreSteps.waitFor, which stops waiting without failing, so the assertions after
 * it carry the failure. The expected counts rest on the store data the backend rule serves for
 * 上海市.
 */
package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.follow;
import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.transfer.res.SearchStoreData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInRule;

/**
 * Store keyword search, opened by the car-wash tab's search icon: typing suggests the city's stores that match,
 * picking one opens the car-wash result list for that name, and the name stays in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekCarWashKerwordActivityTest {

    /**
     * The rule answers the page's store requests, and each test gets a fresh one, so counts such
     * as one match for 浦东 do not carry over between tests.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void searchFromTheCarWashTabListsTheMatchingStore() throws Exception {
        // as the car-wash tab's search icon opens it (CarWashStoreFragment.onClick R.id.rightImg)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashKerwordActivity.class);
        intent.putExtra("city", "上海市");
        intent.putExtra("BigCar", "0");
        // StoreSteps.car() also stores the car in AppStateViewModel, so the page sees the same car
        // in the extra and in shared state.
        intent.putExtra("Car", StoreSteps.car());
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, intent).setup().get();

        EditText box = search.findViewById(R.id.WashKerwordEdt);
        ListView suggestions = search.findViewById(R.id.listView);
        box.setText("浦东");
        // Suggestions fill in after the text change's request returns, and waiting for exactly one
        // entry shows that 浦东 matches a single store in the city.
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals("浦东洗车中心", ((SearchStoreData) suggestions.getAdapter().getItem(0)).getShopName());
        StandInRule.assertOnScreen(suggestions.getChildAt(0));
        StandInRule.assertOnScreen(search.findViewById(R.id.cancelTex));
        // A null view and id 0 are enough for performItemClick to run the list's item listener for
        // position 0, as a tap would.
        suggestions.performItemClick(null, 0, 0);

        // follow consumes the Intent the tap started, and the results screen reads shopName from
        // it, so the picked name travels as an extra.
        SeekCarWashActivity results = follow(search, SeekCarWashActivity.class);
        assertEquals("浦东洗车中心", results.getIntent().getStringExtra("shopName"));
        ListView stores = results.findViewById(R.id.listView);
        waitFor(() -> stores.getAdapter().getCount() > 0);
        assertEquals(1, stores.getAdapter().getCount());
        StandInRule.assertOnScreen(stores.getChildAt(0));

        // the name is kept: a new search page shows it as history
        box.setText("");
        // The same search page is reused. With the box cleared, the list switches to history, and
        // holding exactly the one earlier pick shows it was saved.
        waitFor(() -> suggestions.getAdapter().getCount() == 1);
        assertEquals("浦东洗车中心", ((SearchStoreData) suggestions.getAdapter().getItem(0)).getShopName());
    }

    @Test
    public void emptyKeywordOnTheKeyboardOpensNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashKerwordActivity.class);
        intent.putExtra("city", "上海市");
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.WashKerwordEdt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With no keyword, DONE must start nothing, and this Intent carries no Car extra, so the
        // check does not depend on a car being passed.
        assertTrue(org.robolectric.Shadows.shadowOf(search).getNextStartedActivity() == null);
    }

    @Test
    public void storeChannelSearchOpensTheStoreResults() throws Exception {
        // as the store tab's search icon opens it (StoreChannelFragment2.onClick R.id.rightImg: Source 3)
        SeekStoreActivity results = storeResults("静安");
        // seekTex on the results screen echoes the typed keyword, which shows the keyword is
        // handed on in the started Intent.
        assertEquals("静安", ((TextView) results.findViewById(R.id.seekTex)).getText().toString());
        ListView stores = results.findViewById(R.id.recyclerview);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        assertEquals(1, stores.getAdapter().getCount());
        // The match is checked by address: the single result's address contains 静安, whatever its
        // shop name is.
        assertTrue(((com.calvator.car.business.carwash.res.StoreChannelDataRes.StoreChannelListBean) stores.getAdapter().getItem(0)).getAddress().contains("静安"));
    }

    /** Searches the keyword as the store tab's search icon opens the search (Source 3) and follows to the results. */
    private SeekStoreActivity storeResults(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashKerwordActivity.class);
        intent.putExtra("city", "上海市");
        // S_STORELIST is what makes DONE open SeekStoreActivity rather than the car-wash results.
        intent.putExtra("Source", SeekCarWashKerwordActivity.S_STORELIST);
        intent.putExtra("Car", StoreSteps.car());
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.WashKerwordEdt);
        box.setText(keyword);
        // follow runs straight after DONE with no wait, so the search must start the results
        // screen synchronously, before any answer comes back.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return follow(search, SeekStoreActivity.class);
    }

    @Test
    public void storeResultsWithoutACarOpenAStoresService() throws Exception {
        // a user with no car yet searches the store tab and taps a service tile of the found store
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashKerwordActivity.class);
        intent.putExtra("city", "上海市");
        intent.putExtra("Source", SeekCarWashKerwordActivity.S_STORELIST);
        // No Car extra is given and StoreSteps.car() is not called here, which is the no-car case
        // the tile tap must still handle.
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.WashKerwordEdt);
        box.setText("静安");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        SeekStoreActivity results = follow(search, SeekStoreActivity.class);
        ListView stores = results.findViewById(R.id.recyclerview);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a fresh row outside the list's own layout, so
        // its service tiles can be clicked without measuring the ListView.
        android.view.ViewGroup tiles = stores.getAdapter().getView(0, null, stores).findViewById(R.id.ll_service_content);
        assertTrue(tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
        // follow fails unless the tile's click started StoreServiceDetailsActivity.
        follow(results, StoreServiceDetailsActivity.class);
    }

    @Test
    public void storeSearchFindingNothingSaysSo() throws Exception {
        // A name no store has drives the empty path; the wait below targets the error text because
        // no rows appear.
        SeekStoreActivity results = storeResults("不存在的店名");
        TextView empty = results.findViewById(R.id.erroTex);
        waitFor(() -> empty.isShown());
        assertEquals("没有搜索到相关门店", empty.getText().toString());
        StandInRule.assertOnScreen(empty);
    }

    @Test
    public void maintenanceSearchOpensTheMaintenanceStores() throws Exception {
        // as the maintenance store picker opens it (SelectStoreActivity: startActicity(self, 1, city, oils, price))
        assertTrue(storeSearch(SeekCarWashKerwordActivity.S_STORE).getAdapter().getItemCount() > 0);
    }

    @Test
    public void sprayPaintSearchListsThePaintStores() throws Exception {
        // SelectStoreActivity out of maintenance opens it with source 4: the list comes from the paint store route
        androidx.recyclerview.widget.RecyclerView stores = storeSearch(SeekCarWashKerwordActivity.S_IXDATIA);
        // The paint-store route returns exactly one store for 保养, so a count other than one means
        // the maintenance list was used instead.
        assertEquals(1, stores.getAdapter().getItemCount());
    }

    private androidx.recyclerview.widget.RecyclerView storeSearch(int source) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashKerwordActivity.class);
        intent.putExtra("city", "上海市");
        intent.putExtra("Source", source);
        // Both sources get the same empty ARG_1 and ARG_2 extras, so the two tests differ only in
        // Source.
        intent.putExtra("ARG_1", "");
        intent.putExtra("ARG_2", "");
        SeekCarWashKerwordActivity search = Robolectric.buildActivity(SeekCarWashKerwordActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.WashKerwordEdt);
        box.setText("保养");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);

        com.calvator.car.business.maintenance.activity.SearchMaintainOrIxdaTiaStoreActivity results =
                follow(search, com.calvator.car.business.maintenance.activity.SearchMaintainOrIxdaTiaStoreActivity.class);
        // Both sources land on this one activity, and seekTex echoes 保养 from the Intent.
        assertEquals("保养", ((TextView) results.findViewById(R.id.seekTex)).getText().toString());
        androidx.recyclerview.widget.RecyclerView stores = results.findViewById(R.id.recyclerview);
        // The adapter can still be null before the first answer, hence the null check before
        // counting.
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() > 0);
        return stores;
    }
}
