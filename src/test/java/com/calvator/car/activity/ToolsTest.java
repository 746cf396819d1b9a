package com.calvator.car.activity;

import static com.calvator.car.activity.OldgenTests.click;
import static com.calvator.car.activity.OldgenTests.findText;
import static com.calvator.car.activity.OldgenTests.next;
import static com.calvator.car.activity.OldgenTests.signedInShanghai;
import static com.calvator.car.activity.OldgenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvator.car.KplusApplication;
import com.calvator.car.R;
import com.calvator.car.model.RemindNianjian;
import com.calvator.car.model.UserVehicle;
import com.calvator.car.widget.BeaizrLoadingLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import server.StandInRule;

/**
 * Vehicle tools: the tools page of the user's vehicles with the city's widgets
 * and car services, its way to vehicle management, and setting up an annual inspection reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Rule
    public StandInRule backend = new StandInRule();

    private static KplusApplication withVehicle() {
        KplusApplication app = signedInShanghai();
        UserVehicle v = new UserVehicle();
        v.setUserVehicleId(31L);
        v.setVehicleNum("沪A12345");
        v.setHpzl("02");
        v.setCityId("310100");
        List<UserVehicle> list = new ArrayList<>();
        list.add(v);
        app.dbCache.saveUserVehicles(list);
        return app;
    }

    @Test
    public void showsTheCitysToolsAndLeadsToVehicleManagement() {
        withVehicle();
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, new Intent()).setup().get();
        RecyclerView widgets = (RecyclerView) tools.findViewById(R.id.widgets_grid);
        ExpandableListView services = (ExpandableListView) tools.findViewById(R.id.elvList);
        waitFor(() -> widgets.getAdapter() != null && services.getExpandableListAdapter().getGroupCount() > 0);
        // both Shanghai widgets; the system group of services is left out
        assertEquals(2, widgets.getAdapter().getItemCount());
        assertEquals(1, services.getExpandableListAdapter().getGroupCount());
        // the page shows the group's first indexServiceCount (2) services
        assertEquals(2, services.getExpandableListAdapter().getChildrenCount(0));
        ViewPager pager = (ViewPager) tools.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // the vehicle's page, the widgets and the whole group of services inside the window
        waitFor(() -> services.getChildCount() == 3);
        StandInRule.assertOnScreen(pager.findViewById(R.id.radio_weizhang));
        StandInRule.assertOnScreen(findText(widgets, "查违章"));
        StandInRule.assertOnScreen(services.getChildAt(2));

        // the menu opens only half a second after the app's clock started
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(tools, R.id.car_menu);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(tools.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.vehicle_manage).performClick();
        Intent manage = next(tools);
        assertEquals(VehicleManageActivity.class.getName(), manage.getComponent().getClassName());
    }

    @Test
    public void setsUpAnAnnualInspectionReminder() {
        KplusApplication app = withVehicle();
        Intent intent = new Intent().putExtra("vehicleNum", "沪A12345").putExtra("hpzl", "02");
        NianjianActivity editor = Robolectric.buildActivity(NianjianActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.etRemindDate)).setText("2025-03-10");
        click(editor, R.id.tvRemindSave);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(editor).getResultCode());
        RemindNianjian r = app.dbCache.getRemindNianjian("沪A12345", "02");
        // registered 2025-03-10: the first inspection is due two years on, exempt from the on-site test
        assertEquals("2027-03-10", r.getDate());
        assertEquals("2027-02-01", r.getStartDate());
        assertEquals(Integer.valueOf(0), r.getType());

        NianjianEditActivity again = Robolectric.buildActivity(NianjianEditActivity.class,
                intent.putExtra("RemindNianjian", r)).setup().get();
        ((CheckBox) again.findViewById(R.id.cbAccident)).setChecked(true);
        click(again, R.id.tvRemindSave);
        assertEquals(Integer.valueOf(1), app.dbCache.getRemindNianjian("沪A12345", "02").getType());
    }

    @Test
    public void aPullStaysRefreshingUntilEveryRequestHasAnswered() {
        // the old screens' tasks one at a time, as the serial executor runs them
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, new Intent()).setup().get();
        background.runAll();
        main.idle();
        // no vehicle and no city yet: the header pulled all the way down and let go
        tools.onPull(Integer.MAX_VALUE);
        tools.onScrollFinished();
        BeaizrLoadingLayout loading = (BeaizrLoadingLayout) tools.findViewById(R.id.beaizrLoadingLayout);
        assertTrue(loading.isRefreshing());
        background.runNext();
        main.idle();
        // the widgets have answered; the notices and both adverts are still to come
        assertTrue(loading.isRefreshing());
        background.runAll();
        main.idle();
        assertFalse(loading.isRefreshing());
    }
}
