/*
 * Lists map apps that can give driving directions from the user's saved location to a destination
 * passed in the intent. initViews reads the start coordinates and name from preferences and the
 * end from intent extras. It then checks which of three known packages are installed and lists
 * only those. If none is installed it lists all three, and a tap opens that entry's download page
 * instead. Tapping an installed entry builds a deep-link URI for that app, starts it, and closes
 * this screen.
 */
package com.calvator.car.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.calvator.car.R;
import com.calvator.car.business.common.adapter.NavigationAdapter;
import com.calvator.car.business.common.entity.Navigation;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.LocationUtil;
import app.util.PrefsUtil;

public class NavigationActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView navigationLv;
    private NavigationAdapter adapter;
    private List<Navigation> navigationList = new ArrayList<>();
    /**
     * The three package names are what isAvilible looks for among the installed apps.
     */
    private String baiduPack = "com.baidu.BaiduMap";
    private String gaodePack = "com.autonavi.minimap";
    private String tenxunPack = "com.tencent.map";
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String startName;
    private String endName;
    /**
     * Holds the installed subset. When it is non-empty, the adapter and onItemClick both index
     * into it, so list positions match.
     */
    private List<Navigation> existNavigationList = new ArrayList<>();
    public Activity self = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        initViews();
    }

    /**
     * 判断手机是否存在某个程序
     */
    private boolean isAvilible(Context context, String pkgName) {
        // Collects every installed package name and checks for an exact match with pkgName.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String n = pinfo.get(i).packageName;
                pName.add(n);
            }
        }
        return pName.contains(pkgName);
    }

    /**
     * 启动百度地图
     */
    private void toBaiduMap() {
        Intent intent = new Intent();
        // Passes the stored coordinates as they are, while toGaoDeMap and toTenXunMap convert them
        // with LocationUtil first.
        intent.setData(Uri.parse(
                "baidumap://map/direction" +
                        "?region=0" +
                        "&origin=name:" + startName +
                        "|latlng:" + startLat + "," + startLon +
                        "&destination=name:" + endName +
                        "|latlng:" + endLat + "," + endLon +
                        "&mode=driving"));
        startActivity(intent); //启动调用
    }

    /**
     * 启动高德地图
     */
    private void toGaoDeMap() {
        // startLat, startLon, endLat and endLon must hold numeric strings, since
        // Double.parseDouble throws otherwise.
        LatLng originOContainer = LocationUtil.toBd09llCoord(Double.parseDouble(startLat), Double.parseDouble(startLon));
        LatLng destinationOContainer = LocationUtil.toBd09llCoord(Double.parseDouble(endLat), Double.parseDouble(endLon));
        String slat = originOContainer.latitude + "";
        String slon = originOContainer.longitude + "";
        String dlat = destinationOContainer.latitude + "";
        String dlon = destinationOContainer.longitude + "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // setPackage limits the intent to that one app rather than any handler of the URI.
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 将功能Scheme以URI的方式传入data
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + "BaiduNavi" +
                "&slat=" + slat +
                "&slon=" + slon +
                "&sname=" + startName +
                "&dlat=" + dlat +
                "&dlon=" + dlon +
                "&dname=" + endName +
                "&dev=0&t=2");
        intent.setData(uri);
        // 启动该页面即可
        startActivity(intent);
    }

    /**
     * 启动腾讯地图
     */
    private void toTenXunMap() {
        LatLng originOContainer = LocationUtil.toBd09llCoord(Double.parseDouble(startLat), Double.parseDouble(startLon));
        LatLng destinationOContainer = LocationUtil.toBd09llCoord(Double.parseDouble(endLat), Double.parseDouble(endLon));
        String slat = originOContainer.latitude + "";
        String slon = originOContainer.longitude + "";
        String dlat = destinationOContainer.latitude + "";
        String dlon = destinationOContainer.longitude + "";
        Intent i1 = new Intent();
        i1.setData(Uri.parse("qqmap://map/routeplan?type=drive" +
                "&from=" + startName +
                "&fromcoord=" + slat + "," + slon +
                "&to=" + endName +
                "&tocoord=" + dlat + "," + dlon +
                "&policy=1" +
                "&referer=myapp"));
        startActivity(i1);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void initViews() {
        // The start point comes from the preference keys "lat" and "log", and its display name
        // from "addrStr".
        startLat = PrefsUtil.getString("lat");
        startLon = PrefsUtil.getString("log");

        endLat = getIntent().getStringExtra("endlat");
        endLon = getIntent().getStringExtra("endlon");

        startName = PrefsUtil.getString("addrStr");

        endName = getIntent().getStringExtra("endName");
        navigationLv = findViewById(R.id.navigationLv);

        // The ids "0", "1" and "2" are what onItemClick compares to choose toGaoDeMap, toBaiduMap
        // or toTenXunMap.
        Navigation ga = new Navigation("0", "高德地图", gaodePack, "https://mobile.amap.com/");
        Navigation bd = new Navigation("1", "百度地图", baiduPack, "http://map.baidu.com/zt/client/index/");
        Navigation tx = new Navigation("2", "腾讯地图", tenxunPack, "http://mapdownload.map.qq.com");

        navigationList.add(ga);
        navigationList.add(bd);
        navigationList.add(tx);

        for (Navigation navigation : navigationList) {
            if (isAvilible(self, navigation.getPack())) {
                existNavigationList.add(navigation);
            }
        }
        // With no map app installed, all three entries are listed so the user can download one.
        if (existNavigationList.size() > 0) {
            adapter = new NavigationAdapter(existNavigationList, self);
        } else {
            adapter = new NavigationAdapter(navigationList, self);
        }

        navigationLv.setAdapter(adapter);
        navigationLv.setOnItemClickListener(this);

        findViewById(R.id.navigationLin).setOnClickListener(this);
        findViewById(R.id.dismissTex).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // An empty installed list means the adapter shows navigationList, so position i indexes
        // that list and opens its download URL.
        if (existNavigationList.size() <= 0) {
            AppUtils.openUrl(navigationList.get(i).getApkUrl(), self);
        } else {
            if (existNavigationList.get(i).getId().equals("0")) {
                toGaoDeMap();
            } else if (existNavigationList.get(i).getId().equals("1")) {
                toBaiduMap();
            } else if (existNavigationList.get(i).getId().equals("2")) {
                toTenXunMap();
            }
        }
        // The screen closes after any tap, whether an app was launched or a download page opened.
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the background layout and the dismiss text close the screen.
            case R.id.navigationLin:
            case R.id.dismissTex:
                onBackPressed();
                break;
        }
    }
}
