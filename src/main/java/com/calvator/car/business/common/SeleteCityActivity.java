/*
 * Lets the user pick a city from an alphabetical list, a grid of popular cities, or the device's
 * current location, and returns that choice to the caller. initViews builds the list and puts the
 * location row and popular grid into a header view. It then starts locating and asks the presenter
 * for the cities, which come back through addList and manageErroLin. The side letter bar scrolls
 * the list through scrollToSection. Every pick goes through toFinishActivity, which fills in
 * coordinates and hands off to toFinishActivityBundle to set the result, optionally save the
 * choice, and close.
 */
package com.calvator.car.business.common;

import app.config.AppStateViewModel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback2.CityLocationListener;

import com.baidu.location.BDLocation;
import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.common.adapter.SeleteCityHotyAdapter;
import com.calvator.car.business.common.adapter.SeleteCitysAdapter;
import com.calvator.car.business.common.entity.res.CityeList;
import com.calvator.car.pinyin.SideBar;
import com.calvator.car.ui.dialog.PermissionHitDialog;
import com.calvator.car.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import contract.SeleteCityContract;

import app.presenter.CityListPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppHelper;
import app.util.AppUtils;
import app.util.LocationHelper;
import app.util.PrefsUtil;

import comparator.CityPinyinComparator;

/**
 * 选择城市
 */
public class SeleteCityActivity extends BaseMvpActivity<SeleteCityContract.CityView, CityListPresenter> implements SeleteCityContract.CityView, View.OnClickListener, CityLocationListener {
    /**
     * Used both as the toast text and as the location label when locating fails. onClick compares
     * the label against this exact string to choose between retrying location and returning the
     * located city, so the two must stay identical.
     */
    private String LocationFailedHint = "定位失败";
    private SideBar sideBar;
    private TextView dialog;
    private NoScrollGridView hotGridView;//热门城市
    private ListView choiceCityList;
    private SeleteCitysAdapter seleteCityAdapter;//所有城市
    private SeleteCityHotyAdapter seleteCityHotAdapter;//所有热门城市
    /**
     * Shared with seleteCityAdapter and refilled in place by addList, so the adapter always reads
     * the same list object.
     */
    private List<CityeList> listData = new ArrayList<>();//所有城市
    private List<CityeList> listHotData = new ArrayList<>();//所有热门城市
    /**
     * Letters shown by the side bar, filled in initViews before initPinYin hands the list to the
     * bar.
     */
    public List<String> sectionLetters = new ArrayList<>();//索引列表    字母
    private LocationHelper locationUtil;//定位工具类
    private CityPinyinComparator pinyinComparator;//Comparator字母排序
    private ProgressBar LocationCityPG;//定位圆圈
    private TextView LocationCityTex;//定位城市名
    private LinearLayout LocationLin;//定位控件
    /**
     * Last result from the location callback, possibly null. toFinishActivity reads its
     * coordinates and address only when the located city is picked.
     */
    private BDLocation mBDLocation;//定位成功之后的地址信息
    /**
     * Read from the ARG_0 extra. When true, toFinishActivityBundle also saves the pick to
     * preferences and the shared app state.
     */
    private boolean isChangeCity = false;//是不主动切换城市
    /**
     * 头参
     */
    private View hotSeleteCityView;
    /**
     * 异常
     */
    private LinearLayout erroLin;
    private ImageView erroImage;
    private TextView erroTex, loadBut;

    /**
     * Opens this screen for a result with request code 110, passing isChangeCity under the ARG_0
     * key that initViews reads back.
     */
    public static void startAct(BaseActivity activity, boolean isChangeCity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_0", isChangeCity);
        activity.startActivity(SeleteCityActivity.class, bundle, 110);
    }

    /**
     * 右侧的字母
     */
    @Override
    public void initPinYin() {
        sideBar = findViewById(R.id.sidrbar);
        sideBar.setB(sectionLetters);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(s -> {
            scrollToSection(s);
        });
    }

    /**
     * The two header letters jump to position 0, the header view. For any other letter, the
     * adapter's first index is shifted by one because the header takes list position 0. For
     * example, a letter whose cities start at adapter index 5 scrolls to list position 6. A letter
     * with no cities (-1) leaves the list where it is.
     */
    private void scrollToSection(String s) {
        if (s.equals("热") || s.equals("定")) {
            choiceCityList.setSelection(0);
        } else {
            //该字母首次出现的位置
            int position = seleteCityAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                choiceCityList.setSelection(position+1);
            }
        }
    }

    /**
     * 列表头部控件是否可视
     */
    @Override
    public void ListHeadIsVisity() {
        // Hiding the header for an empty popular list also hides the location row inside it.
        if (listHotData.size() == 0) {
            hotSeleteCityView.setVisibility(View.GONE);
        } else {
            hotSeleteCityView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 接口数据
     */
    @Override
    public void addList(List<CityeList> all, List<CityeList> hot) {
        // Clearing and refilling, instead of assigning new lists, keeps both adapters bound to the
        // same instances. Empty input simply empties them.
        if (listData.size() > 0) {
            listData.clear();
        }
        if (listHotData.size() > 0) {
            listHotData.clear();
        }
        listData.addAll(all);
        listHotData.addAll(hot);
        // Header visibility is updated before the adapters redraw, so it matches the new popular
        // list.
        ListHeadIsVisity();
        // The adapter is notified that its contents changed so the list reloads them.
        seleteCityAdapter.notifyDataSetChanged();
        seleteCityHotAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("选择城市");
        //初始化赋值
        String[] array = new String[]{"定", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        Collections.addAll(sectionLetters, array);
        // Must be read here, before any pick, because toFinishActivityBundle depends on it.
        isChangeCity = getBoolean("ARG_0", false);
        // The helper passes each location result to showLocation.
        locationUtil = new LocationHelper(location -> {
            showLocation(location);
        }, self);
        erroTex = findViewById(R.id.erroTex);
        erroImage = findViewById(R.id.erroImage);
        loadBut = findViewById(R.id.loadBut);
        loadBut.setOnClickListener(this);
        erroLin = findViewById(R.id.erroLin);
        findViewById(R.id.rightTex).setVisibility(View.INVISIBLE);
        initPinYin();
        pinyinComparator = new CityPinyinComparator();
        Collections.sort(listData, pinyinComparator);
        choiceCityList = findViewById(R.id.choiceBrandList);
        seleteCityAdapter = new SeleteCitysAdapter(listData, self);
        seleteCityHotAdapter = new SeleteCityHotyAdapter(listHotData, self);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it becomes the list header, so its child views are
        // found on it rather than on the activity.
        hotSeleteCityView = mInflater.inflate(R.layout.view_hot_selete_citys, null);
        hotGridView = hotSeleteCityView.findViewById(R.id.hotGridView);
        hotGridView.setAdapter(seleteCityHotAdapter);
        LocationCityTex = hotSeleteCityView.findViewById(R.id.LocationCityTex);
        LocationCityPG = hotSeleteCityView.findViewById(R.id.LocationCityPG);
        LocationLin = hotSeleteCityView.findViewById(R.id.LocationLin);
        LocationLin.setOnClickListener(this);
        //热门城市代码
        hotGridView.setOnItemClickListener((parent, view, position, id) -> {
            onHotCityClick(parent, view, position, id);
        });
        ListHeadIsVisity();
        //城市列表
        choiceCityList.addHeaderView(hotSeleteCityView);
        choiceCityList.setAdapter(seleteCityAdapter);
        choiceCityList.setOnItemClickListener((parent, view, position, id) -> {
            onCityClick(parent, view, position, id);
        });
        // Locating and loading the list run side by side. false means the permission dialog is not
        // in allow-once mode.
        startLocation(false);
        presenter.loadCityList();
    }

    private void onHotCityClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs an analytics event, then returns the tapped popular city's code, name and province,
        // marked as not the current location.
        MobclickAgent.onEvent(self, "home_city_hot");
        toFinishActivity(listHotData.get(position).getCode(), listHotData.get(position).getName(), listHotData.get(position).getProviceName(), false);
    }

    /**
     * Left empty; location results reach this screen through the helper callback set up in
     * initViews.
     */
    @Override
    public void locationSuccess(boolean b) {

    }

    /**
     * 定位回调
     */
    private void showLocation(BDLocation location) {
        // The callback can arrive after the screen is finishing, and then no views are touched.
        if (AppUtils.isActivityFinished(self)) {
            return;
        }
        // Stored even when null or without a city, so a later current-location pick falls back to
        // the saved coordinates.
        mBDLocation = location;
        LocationCityPG.setVisibility(View.GONE);
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            //确保城市名称不能为空
            LocationCityTex.setText(location.getCity());
        } else {
            AppUtils.showToast(self, LocationFailedHint);
            LocationCityTex.setText(LocationFailedHint);
        }
    }

    /**
     * Position 0 is the header and is ignored. Other positions are shifted down by one to index
     * listData, so list position 3 maps to listData.get(2).
     */
    private void onCityClick(AdapterView<?> parent, View v, int position, long id) {
        if (position == 0) {
            return;
        }
        position -= 1;
        toFinishActivity(listData.get(position).getCode(), listData.get(position).getName(), listData.get(position).getProviceName(), false);
    }

    @Override
    public void manageErroLin(String s) {
        // "1" shows the network-error state with a reload button, "2" shows the empty state
        // without one, and any other value hides the error layout. s must not be null, since
        // equals is called on it.
        if (s.equals("1")) {
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.icon_empty_networkanomaly);
            erroTex.setText("网络异常");
            loadBut.setText("重新加载");
            loadBut.setVisibility(View.VISIBLE);
        } else if (s.equals("2")) {
            erroLin.setVisibility(View.VISIBLE);
            erroImage.setImageResource(R.mipmap.tjclxx);
            erroTex.setText("暂无城市信息");
            loadBut.setVisibility(View.GONE);
        } else {
            erroLin.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selete_city;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadBut:
                // A retry after a network error reloads through the presenter.
                presenter.loadCityList();
                break;
            case R.id.LocationLin:
                // If the label holds a city name, that name is returned as the current location
                // with no city code. Otherwise the spinner is shown and locating is retried in
                // allow-once mode.
                if (!LocationCityTex.getText().toString().equals(LocationFailedHint)) {
                    toFinishActivity(null, LocationCityTex.getText().toString(), null, true);
                } else {
                    LocationCityPG.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(self, "home_city_location");
                    startLocation(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location helper when the screen is destroyed.
        if (locationUtil != null) {
            locationUtil.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the request code that startLocation passes to requestPermissions.
        if (3 == requestCode) {
            // Location restarts only when every requested permission was granted. An empty result
            // array counts as denied.
            if (grantResults != null && grantResults.length > 0 && allGranted(grantResults)) {
                startLocation(false);
            } else {
                LocationCityTex.setText(LocationFailedHint);
                LocationCityPG.setVisibility(View.GONE);
                AppHelper.markLocationPermissionRejected();
                // false after a denial means the system will not prompt again, so the user is
                // pointed to the app's settings instead.
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!shouldShow) {
                    AppUtils.showToast(self, "请在设置权限管理中对该应用授予定位权限");
                }
            }
        }
    }

    /**
     * Returns false at the first entry that is not granted. An empty array returns true, which is
     * why the caller checks the length first.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Lets the location helper resume when the screen comes back from the background.
        locationUtil.onResume();
    }

    /**
     * 请求位置权限
     */
    public void startLocation(boolean is) {
        // Coarse location is always required. On Android 10 and later fine location is also
        // required, and the request asks for the same set.
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED// 判断是否没有权限
                || (AppUtils.isAndroidQOrLater() && ContextCompat.checkSelfPermission(self, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // The system permission request is made from the dialog's callback, and its outcome
            // comes back to onRequestPermissionsResult with code 3.
            PermissionHitDialog permissionHitDialog = new PermissionHitDialog(self, () -> {
                ActivityCompat.requestPermissions(self, AppUtils.isAndroidQOrLater()
                                ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
                                : new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
            }).setLocation(true);
            // The flag becomes the dialog's allow-once setting; it is true only for a retry the
            // user started from the location row.
            if (is) {
                permissionHitDialog.setLocationAllowOnce(true);
            } else {
                permissionHitDialog.setLocationAllowOnce(false);
            }
            permissionHitDialog.showHitDialog();
            // Until a permission result arrives, the label shows the failure text, so a tap on the
            // row retries locating.
            LocationCityTex.setText(LocationFailedHint);
            LocationCityPG.setVisibility(View.GONE);
        } else {
            locationUtil.requestLocation();
        }
    }

    /***
     * 返回数据
     */
    @Override
    public void toFinishActivity(String cityCode, String cityName, String p, boolean isCurrentLocation) {
        // Coordinates default to the last saved values in preferences.
        String lat = PrefsUtil.getString("lat");
        String log = PrefsUtil.getString("log");
        String province = p;
        String city = null;
        String addrStr = null;
        // Only a current-location pick with a stored result replaces the coordinates and province
        // and adds the district and full address. List picks keep the saved coordinates and their
        // own province, with district and address null.
        if (isCurrentLocation && mBDLocation != null) {
            lat = String.valueOf(mBDLocation.getLatitude());
            log = String.valueOf(mBDLocation.getLongitude());
            province = mBDLocation.getProvince();
            city = mBDLocation.getDistrict();
            addrStr = mBDLocation.getAddrStr();
        }

        toFinishActivityBundle(cityCode, cityName, lat, log, province, city, addrStr);
    }

    @Override
    public void toFinishActivityBundle(String cityCode, String cityName, String lat, String log, String province, String city, String addrStr) {
        // The result carries only city name, code and coordinates; province, district and address
        // are written only to preferences.
        Bundle mBundle = new Bundle();
        mBundle.putString("city", cityName);
        mBundle.putString("cityCode", cityCode);
        mBundle.putString("lat", lat);
        mBundle.putString("log", log);
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        // 110 is also the request code used by startAct. Callers read the extras city, cityCode,
        // lat and log.
        setResult(110, mIntent);
        // Saving these values and updating the app-wide location happen only when isChangeCity is
        // true. Otherwise the caller just receives the result.
        if (isChangeCity) {
            //如果不主动切换定位城市，则不更新定位信息
            PrefsUtil.put("lat", lat);
            PrefsUtil.put("log", log);
            PrefsUtil.put("province", province);
            PrefsUtil.put("city", cityName);
            PrefsUtil.put("cityCode", cityCode);
            PrefsUtil.put("district", city);//district
            PrefsUtil.put("addrStr", addrStr);
            AppStateViewModel.getInstance().updateLocation(cityName, cityCode);
        }
        // Closes the screen after setResult, so the result reaches the caller.
        onBackPressed();
    }


    @Override
    public CityListPresenter initPresenter() {
        return new CityListPresenter();
    }
}
