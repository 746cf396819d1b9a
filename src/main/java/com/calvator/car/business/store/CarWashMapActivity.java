/*
 * Opens a screen that puts one store on a Baidu map. Each startActivity overload ends in the
 * StoreMapBean one, which packs the bean into the intent under EXTRA_STORE. onCreate reads the
 * bean back, fills in name and address, and adds a marker and centres the map when toLatLng yields
 * a position. The activity forwards its own onResume, onPause and onDestroy to the MapView.
 */
package com.calvator.car.business.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.calvator.car.R;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.store.res.CarWashStoreDetailBean;
import com.calvator.car.business.store.res.StoreMapBean;

/**
 * Shows one store (name, address) at its place on the map. Opened with a StoreMapBean, a car-wash
 * store detail or an order's store info.
 */
public class CarWashMapActivity extends AppCompatActivity {
    public static final String EXTRA_STORE = "storeMapBean";

    private MapView mapView;

    public static void startActivity(Activity activity, StoreMapBean bean) {
        // A null activity or bean starts nothing, so callers need no check of their own.
        if (activity == null || bean == null) {
            return;
        }
        Intent intent = new Intent(activity, CarWashMapActivity.class);
        intent.putExtra(EXTRA_STORE, bean);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, CarWashStoreDetailBean detail) {
        // Builds a fresh bean from the detail and hands it to the main overload, which still skips
        // a null activity.
        StoreMapBean bean = new StoreMapBean();
        bean.parseStoreMapBeanByCarWash(detail);
        startActivity(activity, bean);
    }

    public static void startActivity(Activity activity, OrderDetailRes.StoreInfoResponseBeanBean storeInfo) {
        StoreMapBean bean = new StoreMapBean();
        bean.parseStoreInfoResponseBeanBean(storeInfo);
        startActivity(activity, bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carwash_map);
        StoreMapBean bean = (StoreMapBean) getIntent().getSerializableExtra(EXTRA_STORE);
        findViewById(R.id.carwash_map_back).setOnClickListener(v -> finish());
        // mapView is assigned before the null-bean return so the lifecycle methods below always
        // have a view to forward to. If it were assigned after the return, onResume would throw
        // NullPointerException whenever the extra is missing.
        mapView = findViewById(R.id.carwash_map_view);
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.carwash_map_name)).setText(bean.getShopName());
        ((TextView) findViewById(R.id.carwash_map_address)).setText(bean.getAddress());
        LatLng place = toLatLng(bean.getLatitude(), bean.getLongitude());
        if (place != null) {
            mapView.getMap().addOverlay(new MarkerOptions().position(place));
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(place));
        }
    }

    /** The bean keeps latitude and longitude as given; an empty or unreadable pair shows no marker. */
    static LatLng toLatLng(String latitude, String longitude) {
        // Example: "31.23" and "121.47" give LatLng(31.23, 121.47). An empty, null or non-numeric
        // value such as "abc" gives null, and onCreate then shows only the texts.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A MapView relies on its host activity to forward lifecycle calls. This method and the
        // next two do that, each after the super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
