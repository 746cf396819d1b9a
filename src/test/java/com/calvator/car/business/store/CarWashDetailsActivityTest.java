package com.calvator.car.business.store;

import static com.calvator.car.business.store.StoreSteps.follow;
import static com.calvator.car.business.store.StoreSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.common.ShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
