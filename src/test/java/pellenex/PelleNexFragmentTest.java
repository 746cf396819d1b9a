package pellenex;

import static server.StandInRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.business.oilcard.PelleNexActivity;
import com.calvator.car.view.marquee.MarqueeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * Fuel-card top-up: the screen asks the stand-in for the city's fuel prices and shows them in the
 * price marquee; signed out, the card pager holds only the "add card" page.
 */
@RunWith(RobolectricTestRunner.class)
public class PelleNexFragmentTest {

    @Rule
    public StandInRule backend = new StandInRule();

    @Test
    public void showsTheCitysFuelPrices() throws Exception {
        PrefsUtil.remove("loginState");
        PrefsUtil.put("city", "北京市");
        // the located city (kept by the app-wide state, also across tests) is Beijing too
        app.config.AppStateViewModel.getInstance().updateLocation("北京市", null);
        PelleNexActivity screen = Robolectric.buildActivity(PelleNexActivity.class).setup().get();
        idle();
        MarqueeView<?> prices = screen.findViewById(R.id.pellenex_oilprice);
        String first = ((TextView) prices.getChildAt(0)).getText().toString();
        assertTrue(first, first.contains("92#") && first.contains("7.58") && first.contains("8.07"));
        assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) screen.findViewById(R.id.pellenex_viewpager)).getAdapter().getItemCount());
    }

    /** Signed out, the goods are picked with no card: "pay" asks for a card and orders nothing. */
    @Test
    public void payWithoutACardAsksForOne() throws Exception {
        PrefsUtil.remove("loginState");
        PelleNexActivity screen = Robolectric.buildActivity(PelleNexActivity.class).setup().get();
        idle();
        int orders = backend.db().array("orders").size();
        screen.findViewById(R.id.pellenex_btn).performClick();
        idle();
        assertEquals("请先添加油卡", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, backend.db().array("orders").size());
    }
}
