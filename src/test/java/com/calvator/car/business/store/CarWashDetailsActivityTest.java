package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.follow;
import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.common.ShareActivity;
import com.calvator.car.business.common.WebViewActivity;
import com.calvator.car.business.store.res.StoreDedtailData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppStateViewModel;
import server.StandInRule;

/** A store picked in the search results opens its detail page: name, address, rating, the map and share. */
@RunWith(RobolectricTestRunner.class)
public class CarWashDetailsActivityTest {

    @Rule
    public StandInRule backend = new StandInRule();

    /** The detail page of the first store the search for the name lists, opened as the result list opens it. */
    static CarWashDetailsActivity openFromSearch(String shopName) throws InterruptedException {
        // as the keyword screen opens the result list (SeekCarWashKerwordActivity.toResultActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeekCarWashActivity.class);
        intent.putExtra("city", "上海市");
        intent.putExtra("shopName", shopName);
        intent.putExtra("Source", SeekCarWashKerwordActivity.S_WASHLIST);
        intent.putExtra("Car", StoreSteps.car());
        SeekCarWashActivity results = Robolectric.buildActivity(SeekCarWashActivity.class, intent).setup().get();
        ListView stores = results.findViewById(R.id.listView);
        waitFor(() -> stores.getAdapter().getCount() > 0);
        stores.performItemClick(null, 0, 0);
        CarWashDetailsActivity details = follow(results, CarWashDetailsActivity.class);
        TextView title = details.findViewById(R.id.titleShopNameTex);
        waitFor(() -> title.getText().length() > 0);
        return details;
    }

    @Test
    public void detailShowsTheStoreAndOpensMapAndShare() throws Exception {
        CarWashDetailsActivity details = openFromSearch("浦东");
        assertEquals("浦东洗车中心", ((TextView) details.findViewById(R.id.titleShopNameTex)).getText().toString());
        assertEquals("浦东新区世纪大道100号", ((TextView) details.findViewById(R.id.carwashdetails_address)).getText().toString());
        // the mean of the store's three reviews (5, 4, 2)
        assertEquals("3.7", ((TextView) details.findViewById(R.id.carwashdetails_ratingnum)).getText().toString());
        // its five stars, not a row of them across the screen
        View stars = details.findViewById(R.id.carwashdetails_ratingbar);
        StandInRule.assertOnScreen(stars);
        int wide = stars.getWidth();
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(stars.getMeasuredWidth(), wide);

        details.findViewById(R.id.carwashdetails_click_navigation).performClick();
        assertEquals(CarWashMapActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        details.findViewById(R.id.shareImg).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("S1001", share.getExtras().getSerializable("bundle1"));
    }

    @Test
    public void repairServiceIsSentAgainWhenTheAddressChanges() throws Exception {
        CarWashDetailsActivity details = openFromSearch("浦东");
        // a repair service chosen in the service group: its button opens the category's page
        details.onClickContent("3", new StoreDedtailData.SubcategoryinfoBeanList(), "http://127.0.0.1/h5/repair", "维修");
        details.findViewById(R.id.paymentBut).performClick();
        String page = shadowOf(details).getNextStartedActivity().getStringExtra(WebViewActivity.URL);
        // the address arrives: the store reloads and the waiting request is sent once more
        AppStateViewModel.getInstance().updateLocation("上海市", "浦东新区世纪大道200号");
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent again = shadowOf(details).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(page, again.getStringExtra(WebViewActivity.URL));
    }
}
