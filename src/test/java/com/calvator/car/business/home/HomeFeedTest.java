package com.calvator.car.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/**
 * Jobs 3 and 4: the home feed is built from the stand-in's ads, icons and engine oils (top banner,
 * icon row, the nearby tab list) and a tapped icon opens the screen its channel names; the top bar
 * shows the city and the add-car prompt, and its city opens the city pick.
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
        HomeStartTest.idle();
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
        HomeStartTest.idle();
        View bar = feed(home).getView().findViewById(R.id.ic_top_bar);
        assertEquals("杭州市", ((TextView) bar.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("添爱车享福利", ((TextView) bar.findViewById(R.id.tv_license_plate)).getText().toString());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop screens opened while starting
        }
        bar.findViewById(R.id.view_location_region).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SeleteCityActivity.class.getName(), next.getComponent().getClassName());
    }
}
