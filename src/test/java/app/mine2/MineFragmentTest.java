package app.mine2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.calvator.car.R;
import com.calvator.car.business.home.HomePageActivity;
import com.calvator.car.business.mine.SetActivity;
import com.calvator.car.business.msg.MsgListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsUtil;
import server.StandInRule;

/**
 * The Mine tab: its title bar opens the settings and the message list.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen(HomePageActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void titleBarOpensSettingsAndMessages() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        assertTrue(shown instanceof MineFragment);
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        shown.getView().findViewById(R.id.my_setting).performClick();
        assertEquals(SetActivity.class.getName(), nextScreen(home));
        shown.getView().findViewById(R.id.my_msg).performClick();
        assertEquals(MsgListActivity.class.getName(), nextScreen(home));
    }

    /** Orders by state: logged out the entry asks for the login; logged in it opens that state's tab. */
    @Test
    public void ordersByStateAskForLoginFirst() throws Exception {
        PrefsUtil.put("loginState", "0");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        ((RadioButton) home.findViewById(R.id.mineRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        while (nextScreen(home) != null) {
            // drop screens opened while starting
        }
        shown.getView().findViewById(R.id.my_order_item1).performClick();
        idle();
        assertEquals(com.calvator.car.business.user.login.LogInActivity.class.getName(), nextScreen(home));

        PrefsUtil.put("loginState", "1");
        shown.getView().findViewById(R.id.my_order_item1).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(com.calvator.car.business.order.OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("1", orders.getStringExtra("ARG_1"));
    }
}
