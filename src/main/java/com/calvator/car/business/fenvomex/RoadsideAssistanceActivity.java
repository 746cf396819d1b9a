/*
 * Roadside rescue entry screen that gathers what an order needs before handing off. initViews
 * fills the rescue place, city and phone from cached preferences, selects the tab named by the
 * extra, then asks the presenter for prices, the default car and any order under way; the view
 * callbacks store what arrives and refresh the text. The tab index position indexes both TABS and
 * the prices list. After a passing check, onServiceSelected passes the tab to the presenter.
 * toTowTruckAct and topayAct build the next screen from car and prices.get(position), so both must
 * already be loaded.
 */
package com.calvator.car.business.fenvomex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvator.car.R;
import com.calvator.car.base.activity.BaseActivity;
import com.calvator.car.base.activity.BaseMvpActivity;
import com.calvator.car.business.car.javabean.res.LoveCarData;
import com.calvator.car.business.fenvomex.res.RAContent;
import com.calvator.car.business.fenvomex.res.RAH5PayPassData;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.calvator.car.business.fenvomex.res.RoadHelpPriceData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.presenter.FenvoMexPresenter;
import app.util.AppUtils;
import app.util.PrefsUtil;
import contract.RoadRescueContract;

/**
 * description: 道路救援 (entry screen; extras "tab" = the service tab to open (0 jump start, 1 tyre change,
 * 2 tow truck), "city" = the cached city): the service's starting price, the rescue place (the cached
 * location until another is picked), the user's default car and a phone; the tow truck goes on to its
 * page, the other services to the order confirmation.
 */
public class RoadsideAssistanceActivity extends BaseMvpActivity<RoadRescueContract.View, RoadRescueContract.Presenter>
        implements RoadRescueContract.View {

    /** the icons' service code of roadside help, the coupons the order pages offer */
    private static final String COUPON = "DLJY";
    /**
     * Radio button ids in tab order; a button's index here is the position used for prices and for
     * the one-based service type.
     */
    private static final int[] TABS = {R.id.roadside_tab_battery, R.id.roadside_tab_tyre, R.id.roadside_tab_tow};

    private String tab;
    private String city;
    /**
     * Selected tab index, 0 to 2. It also indexes prices, which may be shorter until the prices
     * arrive.
     */
    private int position;
    /**
     * Starts empty and is replaced whole when prices arrive; a list shorter than position + 1
     * leaves the price blank and blocks the rescue button.
     */
    private List<RoadHelpPriceData> prices = new ArrayList<>();
    /**
     * Null until the default car arrives, or when there is none; the check in onRescueClick
     * receives it as it is.
     */
    private LoveCarData car;
    /**
     * Prefilled from cached location values; replaced whole by the address picker's result.
     */
    private RASeleteAddress place = new RASeleteAddress();

    /**
     * Passes the tab index as a string extra; a null activity is ignored. No city extra is set, so
     * initViews falls back to the cached city.
     */
    public static void startActivity(BaseActivity activity, String tab) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        activity.startActivity(RoadsideAssistanceActivity.class, bundle);
    }

    @Override
    public RoadRescueContract.Presenter initPresenter() {
        return new FenvoMexPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadside_assistance;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("道路救援");
        tab = getString("tab");
        // A non-empty city extra wins; otherwise the cached city is used.
        city = TextUtils.isEmpty(getString("city")) ? PrefsUtil.getString("city") : getString("city");
        // Only a single digit 0 to 2 selects a tab: "2" gives the tow tab, while null, "3" or "10"
        // fall back to 0, which keeps TABS[position] in range.
        position = tab != null && tab.matches("[0-2]") ? Integer.parseInt(tab) : 0;
        place.setName(PrefsUtil.getString("poiValue"));
        place.setLat(PrefsUtil.getString("lat"));
        place.setLog(PrefsUtil.getString("log"));
        place.setCityName(city);
        place.setArea(PrefsUtil.getString("district"));
        ((EditText) findViewById(R.id.roadside_assistance_phone)).setText(PrefsUtil.getString("phoneNo"));
        RadioGroup tabs = findViewById(R.id.roadside_assistance_tabs);
        // The tab is checked before the listener is attached, so this first selection fires no
        // callback; showService is called directly below instead.
        tabs.check(TABS[position]);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps the checked button id back to its index; an unknown id leaves position
            // unchanged.
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == checkedId) {
                    position = i;
                }
            }
            showService();
        });
        // Opens the address picker with request code 110, the code that onActivityResult matches.
        findViewById(R.id.roadside_assistance_location).setOnClickListener(v ->
                startActivity(RoadsideAssistanceSeleteAddressActivity.class, 110));
        findViewById(R.id.roadside_assistance_btn).setOnClickListener(v -> onRescueClick());
        showPlace();
        showService();
        // Until the prices arrive, prices.size() > position fails and the rescue button does
        // nothing.
        presenter.requestRoadHelpPrice();
        presenter.requestDefaultCar();
        presenter.requestUnderWayOrder();
    }

    private void showPlace() {
        ((TextView) findViewById(R.id.roadside_assistance_city)).setText(place.getCityName());
        ((TextView) findViewById(R.id.roadside_assistance_location)).setText(place.getName());
    }

    /**
     * With three prices and position 1, the second entry's starting price is formatted into the
     * price string; with fewer than position + 1 prices the text is blank.
     */
    private void showService() {
        ((TextView) findViewById(R.id.roadside_assistance_hint)).setText(presenter.getHintText(position));
        ((TextView) findViewById(R.id.roadside_assistance_price)).setText(prices.size() > position
                ? getString(R.string.roadside_starting_price, AppUtils.formatNumber(prices.get(position).getStartingPrice() + "")) : "");
    }

    /**
     * Null or empty text gives 0; text that is not a number throws NumberFormatException.
     */
    private static double coordinate(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    private void onRescueClick() {
        // The phone is read from the field rather than the cache, so the user's edits count.
        String phone = ((EditText) findViewById(R.id.roadside_assistance_phone)).getText().toString().trim();
        // Needs a price for the tab and a passing presenter check; this call passes longitude
        // before latitude, while rescuePlace gives RAContent latitude first.
        if (prices.size() > position && presenter.checkRescueInfo(car, place.getName(),
                coordinate(place.getLog()), coordinate(place.getLat()), phone)) {
            presenter.onServiceSelected(position);
        }
    }

    /**
     * Snapshot of the place and the current phone text for the next screen; coordinates go through
     * coordinate, so missing ones become 0.
     */
    private RAContent rescuePlace() {
        String phone = ((EditText) findViewById(R.id.roadside_assistance_phone)).getText().toString().trim();
        return new RAContent(place.getName(), coordinate(place.getLat()), coordinate(place.getLog()), phone,
                place.getCityName(), place.getArea());
    }

    @Override
    public void manageErroLin(String type) {
        // Only type "1" shows the error view; any other value, null included, hides it.
        findViewById(R.id.roadside_assistance_error).setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addRoadHelpPriceData(String priceData) {
        List<RoadHelpPriceData> list = AppUtils.fromJsonWithType(priceData, new TypeToken<List<RoadHelpPriceData>>() {
        }.getType());
        // A null parse result becomes an empty list, so the later size checks work without a null
        // check.
        prices = list != null ? list : new ArrayList<>();
        showService();
    }

    @Override
    public void setDafultCar(LoveCarData loveCarData) {
        // A null car clears the text; otherwise the plate and the car title are joined by two
        // spaces.
        car = loveCarData;
        ((TextView) findViewById(R.id.roadside_assistance_car)).setText(car == null ? ""
                : car.getPlateNumber() + "  " + car.getCarToTitle());
    }

    @Override
    public void setNewNotifyContent(String content) {
        TextView notice = findViewById(R.id.roadside_assistance_notice);
        notice.setText(content);
        // Hidden when the content is null or empty.
        notice.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void toTowTruckAct() {
        Bundle bundle = new Bundle();
        // Reads car and prices.get(position), so both must be loaded; the receiving screen must
        // use the same keys: ARG_1, ARG_2, bundle, bundle1, bundle2 and bundle4.
        bundle.putString("ARG_1", car.getPlateNumber());
        bundle.putString("ARG_2", COUPON);
        bundle.putSerializable("bundle", rescuePlace());
        bundle.putSerializable("bundle1", car);
        bundle.putSerializable("bundle2", prices.get(position));
        // Sends a copy of the list, so later replacement or edits here do not change what was
        // sent.
        bundle.putSerializable("bundle4", new ArrayList<>(prices));
        startActivity(RoadsideAssistanceTowTruckActivity.class, bundle);
    }

    @Override
    public void topayAct() {
        RAContent start = rescuePlace();
        RAH5PayPassData data = new RAH5PayPassData();
        // The service type is the one-based tab: position 0 gives "1", position 2 gives "3".
        data.setServiceType(String.valueOf(position + 1));
        // The service name is the label of the selected tab button.
        data.setServiceName(((TextView) findViewById(TABS[position])).getText().toString());
        data.setPlateNumber(car.getPlateNumber());
        data.setVehicleBrand(car.getCarToTitle());
        data.setRescueLocation(start.getName());
        // Coordinates are doubles turned into text, so a missing one is sent as "0.0".
        data.setResLatitude(start.getCentreLat() + "");
        data.setResLongitude(start.getCentreLog() + "");
        data.setTelephone(start.getPhoneNum());
        data.setAmount(AppUtils.formatNumber(prices.get(position).getStartingPrice() + ""));
        data.setCity(start.getCityName());
        data.setCountry(start.getArea());
        // Opened as not free, with the roadside coupon code.
        RoadsideAssistanceConfirmActivity.startActivity(self, data, false, COUPON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker's reply, where both codes are 110 and the extra is an address;
        // anything else keeps the current place.
        if (requestCode == 110 && resultCode == 110 && data != null
                && data.getSerializableExtra("bundle") instanceof RASeleteAddress) {
            place = (RASeleteAddress) data.getSerializableExtra("bundle");
            showPlace();
        }
    }
}
