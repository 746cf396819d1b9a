package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.HomePageActivity;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppStateViewModel;
import server.StandInRule;

/** The store tab (3rd tab of APP001) lists the stand-in's stores of the city with their services. */
@RunWith(RobolectricTestRunner.class)
public class StoreChannelFragment2Test {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void tabListsTheCitysStores() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        StandInRule.idle();
        LoveCarData car = new LoveCarData();
        car.setId("C1");
        car.setPlateNumber("沪A12345");
        AppStateViewModel.getInstance().setLoveCarData(car);
        StandInRule.idle();
        ((RadioButton) home.findViewById(R.id.news)).performClick();
        StandInRule.idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        assertTrue(String.valueOf(shown), shown instanceof StoreChannelFragment2);
        ListView list = shown.getView().findViewById(R.id.recyclerview);
        // header + the stores of 上海市 that offer the tab's category + footer
        assertTrue(String.valueOf(list.getAdapter().getCount()), list.getAdapter().getCount() > 2);
        // the best-scored store (静安养护店) offers 小保养 at its sale price, the original one struck out
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View tile = ((ViewGroup) first.findViewById(R.id.ll_service_content)).getChildAt(0);
        assertEquals("¥279", ((TextView) tile.findViewById(R.id.tv_new_price)).getText().toString());
        assertEquals("¥399", ((TextView) tile.findViewById(R.id.tv_old_price)).getText().toString());
        // a tap on the first store's row, shown in the window, opens the store
        android.view.View row = list.getChildAt(1).findViewById(R.id.ll_store_content);
        StandInRule.assertOnScreen(row);
        // the shown tile's type line (the service's sub-category) and picture at the stand-in
        View shownTile = ((ViewGroup) list.getChildAt(1).findViewById(R.id.ll_service_content)).getChildAt(0);
        assertEquals("常规保养", ((TextView) shownTile.findViewById(R.id.tv_type)).getText().toString());
        StandInRule.assertOnScreen(shownTile.findViewById(R.id.tv_type));
        assertTrue(String.valueOf(shownTile.findViewById(R.id.iv_item).getTag(R.id.tag_fresco)).endsWith("/img/service_by01.png"));
        row.performClick();
        org.junit.Assert.assertEquals(com.calvator.car.business.store.CarWashDetailsActivity.class.getName(),
                CarWashStoreFragmentTest.lastStarted(home).getComponent().getClassName());
    }
}
