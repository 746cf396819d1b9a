/*
 * A Robolectric test of ChooseOilActivity's filter drawer, opened with "ARG_2" set to "1.5L" and
 * reusing MaintenanceFlowTest's await, child and fragment helpers. The oil list is the first
 * RecyclerView inside ChooseOilFragment's view; it must hold two oils before filtering and one
 * after a brand is checked and confirmed.
 */
package com.calvator.car.business.maintenance.activity;

import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.await;
import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.child;
import static com.calvator.car.business.maintenance.activity.MaintenanceFlowTest.fragment;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvator.car.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import maintenance.ui.ChooseOilFragment;
import server.StandInRule;

/**
 * The oil chooser's filter drawer: a brand checked and confirmed narrows the list of the oils
 * that fit the car to that brand's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseOilFilterTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void checkedBrandNarrowsTheOils() throws Exception {
        backend.signIn("13800000000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseOilActivity.class).putExtra("ARG_2", "1.5L");
        ChooseOilActivity chooser = Robolectric.buildActivity(ChooseOilActivity.class, open).setup().get();
        RecyclerView oils = child(fragment(chooser, ChooseOilFragment.class).getView(), RecyclerView.class);
        await(() -> oils.getAdapter().getItemCount() == 2);

        // The right button opens the drawer whose sections are listed in oil_screen_recycler.
        chooser.findViewById(R.id.rightBtn).performClick();
        RecyclerView sections = chooser.findViewById(R.id.oil_screen_recycler);
        sections.measure(1080, 1920);
        sections.layout(0, 0, 1080, 1920);
        // The first section holds the brand grid.
        GridView brands = sections.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oil_screen_grid);
        assertEquals(2, brands.getAdapter().getCount());
        // The adapter's getView builds the second brand's view directly, as a GridView that was
        // never laid out has no child views to click.
        brands.getAdapter().getView(1, null, brands).findViewById(R.id.oil_screen_type1_root).performClick();
        chooser.findViewById(R.id.oil_screen_confirm).performClick();
        await(() -> oils.getAdapter().getItemCount() == 1);
        // await returns without failing on timeout, so this assertion reports a list that never
        // narrowed.
        assertEquals(1, oils.getAdapter().getItemCount());
    }
}
