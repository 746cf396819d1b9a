/*
 * Address picker presenter with one lazily created Baidu GeoCoder used in both directions.
 * loadNearby asks reverse geocoding for places around a coordinate, and searchAddress geocodes a
 * keyword within a city; both answers arrive in the listener methods, which fill the view's nearby
 * list. Chosen addresses go into a history list in preferences, newest first, with duplicates
 * removed and at most ten kept. Every view call checks isViewAttached first, and release destroys
 * the GeoCoder.
 */
package app.presenter;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.PrefsUtil;
import contract.RoadRescueContract;

/**
 * Address choice for roadside rescue and airport transfer (RoadsideAssistanceSeleteAddressActivity):
 * the places near the located point (reverse geocoding), a keyword looked up in the chosen city
 * (geocoding), and the chosen addresses kept as history under "RASeleteAddressStr".
 */
public class FenvoMexAddressPresenter extends RoadRescueContract.SeleteAddressPresenter implements OnGetGeoCoderResultListener {

    private static final String HISTORY_KEY = "RASeleteAddressStr";
    /**
     * Cap on saved history entries; entries beyond it are dropped from the oldest end when a new
     * address is chosen.
     */
    private static final int HISTORY_MAX = 10;

    private GeoCoder geoCoder;
    /**
     * The last search's city and keyword, kept so the geocode callback can label the place it
     * finds; each new search overwrites them.
     */
    private String searchCity;
    private String searchKeyword;

    private GeoCoder getGeoCoder() {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            // Registering this presenter as the listener routes both geocode and reverse geocode
            // answers into the methods below.
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        return geoCoder;
    }

    private List<RASeleteAddress> readHistory() {
        List<RASeleteAddress> list = null;
        String json = PrefsUtil.getString(HISTORY_KEY);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed or unreadable history JSON is treated as no history instead of
                // failing.
                list = AppUtils.fromJsonWithType(json, new TypeToken<List<RASeleteAddress>>() {}.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        // Never returns null, so callers can use the list without null checks.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public void initCity(String city) {
        if (!isViewAttached()) {
            return;
        }
        getView().setSeleteCityContent(city);
        List<RASeleteAddress> history = readHistory();
        // The history section is shown only when at least one saved address exists.
        getView().visityhistoryUI(!history.isEmpty());
        if (!history.isEmpty()) {
            getView().getHistoryData(history);
        }
    }

    @Override
    public void loadNearby(String lat, String log, boolean isLocationCity) {
        if (!isViewAttached()) {
            return;
        }
        double latitude;
        double longitude;
        try {
            // Coordinates arrive as strings; a null or non-numeric value hides the nearby section
            // instead of searching.
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(log);
        } catch (Exception e) {
            getView().visityNearTex(false);
            return;
        }
        // Places near the located point only make sense while the chosen city is the located one.
        if (!isLocationCity) {
            getView().visityNearTex(false);
            return;
        }
        getGeoCoder().reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    @Override
    public void selectAddress(RASeleteAddress address) {
        if (address == null) {
            return;
        }
        List<RASeleteAddress> history = readHistory();
        // Walking backwards lets entries be removed by index without skipping the next one. A
        // match means the same name and the same address; null entries are dropped too.
        for (int i = history.size() - 1; i >= 0; i--) {
            RASeleteAddress old = history.get(i);
            if (old == null || (TextUtils.equals(old.getName(), address.getName()) && TextUtils.equals(old.getAddress(), address.getAddress()))) {
                history.remove(i);
            }
        }
        // The new choice goes first, keeping the list newest first. For example, with ten saved,
        // adding one makes eleven, and the oldest is removed to return to ten.
        history.add(0, address);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        // History is saved even if the view has detached; only handing back the result needs the
        // view.
        PrefsUtil.put(HISTORY_KEY, AppUtils.toJson2(history));
        if (isViewAttached()) {
            getView().resultAct(address);
        }
    }

    @Override
    public void refreshCityAddress(String city, String keyword, int pageIndex) {
        if (!isViewAttached()) {
            return;
        }
        // Another city than the located one: its nearby places are no longer shown.
        getView().setIsLocationCity(TextUtils.equals(city, PrefsUtil.getString("city")));
        // With no keyword, the nearby section is shown only for the located city; with a keyword,
        // a search runs.
        if (TextUtils.isEmpty(keyword)) {
            getView().visityNearTex(getView().getIsLocationCity());
            return;
        }
        searchAddress(city, keyword, pageIndex);
    }

    @Override
    public void searchAddress(String city, String keyword, int pageIndex) {
        if (!isViewAttached() || TextUtils.isEmpty(keyword)) {
            return;
        }
        searchCity = city;
        searchKeyword = keyword;
        // The loading indicator shown here is hidden in onGetGeoCodeResult, which runs on both
        // success and failure.
        getView().showLoadding();
        getGeoCoder().geocode(new GeoCodeOption().city(city).address(keyword));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoadding();
        // A missing result, an error code or a missing location all show the error line with "1".
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
            getView().manageErroLin("1");
            return;
        }
        RASeleteAddress address = new RASeleteAddress();
        address.setName(searchKeyword);
        // The keyword becomes the place's name, and it also stands in for the address when
        // geocoding returns none.
        address.setAddress(TextUtils.isEmpty(result.getAddress()) ? searchKeyword : result.getAddress());
        address.setCityName(searchCity);
        address.setLat(String.valueOf(result.getLocation().latitude));
        address.setLog(String.valueOf(result.getLocation().longitude));
        List<RASeleteAddress> list = new ArrayList<>();
        list.add(address);
        // A successful search clears the error line and hides the history, so the single place
        // found shows in the nearby list.
        getView().manageErroLin("");
        getView().visityhistoryUI(false);
        getView().visityNearTex(true);
        getView().getNearData(list);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (!isViewAttached()) {
            return;
        }
        List<RASeleteAddress> list = new ArrayList<>();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getPoiList() != null) {
            // The city and district from the overall address detail act as fallbacks: each place
            // keeps its own city when it has one, while the district always comes from the detail.
            String city = result.getAddressDetail() != null ? result.getAddressDetail().city : null;
            String area = result.getAddressDetail() != null ? result.getAddressDetail().district : null;
            for (PoiInfo poi : result.getPoiList()) {
                // Places without a location are skipped, since each address needs coordinates.
                if (poi == null || poi.getLocation() == null) {
                    continue;
                }
                RASeleteAddress address = new RASeleteAddress();
                address.setName(poi.getName());
                address.setAddress(poi.getAddress());
                address.setCityName(TextUtils.isEmpty(poi.getCity()) ? city : poi.getCity());
                address.setArea(area);
                address.setLat(String.valueOf(poi.getLocation().latitude));
                address.setLog(String.valueOf(poi.getLocation().longitude));
                list.add(address);
            }
        }
        // An empty or failed reverse geocode only hides the nearby section; no error is shown.
        getView().visityNearTex(!list.isEmpty());
        if (!list.isEmpty()) {
            getView().getNearData(list);
        }
    }

    @Override
    public void release() {
        if (geoCoder != null) {
            // Destroying and clearing the GeoCoder lets a later getGeoCoder call build a fresh
            // one.
            geoCoder.destroy();
            geoCoder = null;
        }
    }
}
