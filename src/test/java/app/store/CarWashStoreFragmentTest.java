package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.calvator.car.R;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.home.HomePageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppStateViewModel;
import server.StandInRule;

/** The car-wash tab (2nd tab of APP001) lists the stand-in's stores of the city. */
@RunWith(RobolectricTestRunner.class)
public class CarWashStoreFragmentTest {

    @Rule
    public StandInRule backend = new StandInRule();

    static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CarWashStoreFragment openTab() throws InterruptedException {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        idle();
        LoveCarData car = new LoveCarData();
        car.setId("C1");
        car.setPlateNumber("沪A12345");
        car.setBrandName("大众");
        car.setModelName("朗逸");
        AppStateViewModel.getInstance().setLoveCarData(car);
        idle();
        ((RadioButton) home.findViewById(R.id.violationRad)).performClick();
        idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        assertTrue(String.valueOf(shown), shown instanceof CarWashStoreFragment);
        return (CarWashStoreFragment) shown;
    }

    @Test
    public void tabListsTheCitysStores() throws Exception {
        CarWashStoreFragment tab = openTab();
        ListView list = tab.getView().findViewById(R.id.recyclerview);
        // header + stores + footer; each row is one of the stand-in's stores of 上海市
        assertTrue(list.getAdapter().getCount() > 2);
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean row =
                    (com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes.CarWashStoreListBean) list.getAdapter().getItem(i);
            com.google.gson.JsonObject store = server.Db.find(backend.db().array("stores"), "storeCode", row.getShopCode());
            assertEquals("上海市", store.get("cityName").getAsString());
            assertEquals(store.get("storeName").getAsString(), row.getShopName());
        }
    }
}
