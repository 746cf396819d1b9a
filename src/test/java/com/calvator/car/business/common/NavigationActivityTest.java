/*
 * Installs one map package in Robolectric's package manager and writes the start position into
 * prefs under lat, log and addrStr. It then opens NavigationActivity with the end coordinates and
 * name as extras. The adapter's size shows which apps were offered. The intent started by the item
 * click carries the route in its data URI.
 */
package com.calvator.car.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.calvator.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtil;

/**
 * Map app choice: only installed map apps are offered, and the pick starts that
 * app's route Intent from the saved position to the destination of the Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Test
    public void offersInstalledMapAppsAndStartsTheRoute() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Only this one package is installed, so the adapter must hold exactly one row.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        PrefsUtil.put("lat", "31.23");
        PrefsUtil.put("log", "121.47");
        PrefsUtil.put("addrStr", "起点");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("endlat", "31.24").putExtra("endlon", "121.50").putExtra("endName", "门店");
        NavigationActivity act = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();

        ListView list = act.findViewById(R.id.navigationLv);
        assertEquals("only the installed map app is offered", 1, list.getAdapter().getCount());
        // Clicks position 0 with a null view. The started intent's URI must carry the expected
        // scheme, the end point as latlng:31.24,121.50 and the end name, and the screen must
        // finish.
        list.performItemClick(null, 0, 0);

        Intent route = shadowOf(act).getNextStartedActivity();
        Uri uri = route.getData();
        assertEquals("baidumap", uri.getScheme());
        assertTrue(uri.toString().contains("latlng:31.24,121.50"));
        assertTrue(uri.toString().contains("name:门店"));
        assertTrue(act.isFinishing());
    }
}
