/*
 * Robolectric test of StoreFilterTabView. It builds a host activity, wraps that activity's tab
 * view in the filter tab and taps it. Then it picks two rows of the popup dialog, confirms, and
 * checks the StoreScreen handed to the callback and the tab's selected state. The main looper is
 * idled between steps so that posted work and request answers run before each check.
 */
package app.carwash.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.business.maintenance.dialog.StoreScreenPopup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.StandInRule;

/**
 * The car-wash list's "store screen" filter tab (position 3): it asks the screen options from the
 * stand-in ("/v6_1/paramter/getList", paraCode 24), opens them in StoreScreenPopup on a tap, and a
 * confirmed choice comes back as the StoreScreen the store list request is filtered with.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFilterTabViewTest {

    /**
     * Runs the backend that the tab's option request reaches and gives the test its seeded data
     * through db().
     */
    @Rule
    public StandInRule backend = new StandInRule();

    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            // view_headad is used because it holds the carwash_head_tab4 view the test wraps.
            return R.layout.view_headad;
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks can run. It ends with one more idle so work posted by the last
     * round also runs. It never fails on a timeout; the assertions that follow do.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenScreenComesBackToTheList() throws Exception {
        HostActivity act = Robolectric.buildActivity(HostActivity.class).setup().get();
        // A one-element array lets the lambda store the confirmed screen.
        StoreScreenPopup.StoreScreen[] chosen = new StoreScreenPopup.StoreScreen[1];
        View tabView = act.findViewById(R.id.carwash_head_tab4);
        // Apart from the view, index 3 and the screen callback, the other arguments are no-op
        // lambdas or null.
        StoreFilterTabView tab = new StoreFilterTabView(act, screen -> chosen[0] = screen, tabView, 3, position -> { }, null, open -> { });
        // Runs whatever the construction posted to the main looper before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        tabView.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout rows = dialog.findViewById(R.id.screen_list);
        // The row count must equal the size of the seeded appParams array.
        assertEquals("one row per seeded option of code 24", backend.db().array("appParams").size(), rows.getChildCount());

        rows.getChildAt(0).performClick();   // 连锁门店 (chain, "1")
        // Index 3 is the fourth row.
        rows.getChildAt(3).performClick();   // 营业中 (isOpen, "1")
        dialog.findViewById(R.id.screen_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", chosen[0].chainStr);
        assertEquals("1", chosen[0].isOpenStr);
        // No row of the store-type kind was tapped, so that field stays null.
        assertNull(chosen[0].storeTypeStr);
        assertTrue("the tab shows a filter is set", tab.tabText.isSelected());
    }
}
