/*
 * Wraps one Baidu GeoCoder for forward geocoding, from city and address to latitude and longitude,
 * and for reverse geocoding, from a LatLng to the first nearby POI copied into an RASeleteAddress.
 * Each request registers this object as the listener and overwrites the single callback field, so
 * a newer request takes over delivery of any result still pending. release destroys the coder and
 * drops the callback, after which results are discarded.
 */
package app.geo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calvator.car.business.fenvomex.res.RASeleteAddress;

public class GeoCoderHelper implements OnGetGeoCoderResultListener {
    private GeoCoder                                     geoCoder;
    /**
     * One instance is reused for every reverse result, so a caller holding it sees later results
     * overwrite its fields.
     */
    private RASeleteAddress                     selectedAddress = new RASeleteAddress();
    public GeoCallback callback;

    public GeoCoderHelper() {
        geoCoder = GeoCoder.newInstance();
    }

    public void geocode(String city, String address, GeoCallback callback) {
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(city).address(address));
        this.callback = callback;
    }

    /**
     * Creates a GeoCoder if release has nulled it, so unlike geocode it still works after release.
     */
    public void reverseGeocode(LatLng location, GeoCallback callback) {
        if (geoCoder == null)
            geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location).newVersion(0));
        this.callback = callback;
    }

    public void release() {
        // Clearing the callback first means any result that still arrives reaches no caller.
        if (callback != null)
            callback = null;

        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // These zeros are what gets reported when the result or its location is missing.
        double outLo = 0;
        double outLa = 0;

        if (geoCodeResult != null && geoCodeResult.getLocation() != null) {
            // A result that has a location but carries an error code also reports 0, 0.
            if (geoCodeResult == null ||
                    geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                if (callback != null) {
                    callback.onGeocoded(outLa, outLo);
                }
                return;
            }

            outLa = geoCodeResult.getLocation().latitude;
            outLo = geoCodeResult.getLocation().longitude;
        }

        if (callback != null) {
            callback.onGeocoded(outLa, outLo);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only the first POI is used: its address, city, name and coordinates fill the reused
        // address, while the area comes from the result's address detail.
        if (reverseGeoCodeResult != null &&
                reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR &&
                reverseGeoCodeResult.getPoiList() != null &&
                reverseGeoCodeResult.getPoiList().size() != 0) {

            selectedAddress.setAddress(reverseGeoCodeResult.getPoiList().get(0).getAddress());
            selectedAddress.setCityName(reverseGeoCodeResult.getPoiList().get(0).city);
            selectedAddress.setArea(reverseGeoCodeResult.getAddressDetail().district);
            // Coordinates are turned into strings by string concatenation.
            selectedAddress.setLat("" + reverseGeoCodeResult.getPoiList().get(0).location.latitude);
            selectedAddress.setLog("" + reverseGeoCodeResult.getPoiList().get(0).location.longitude);
            selectedAddress.setName(reverseGeoCodeResult.getPoiList().get(0).getName());

            if (callback != null) {
                callback.onReverseGeocoded(
                        selectedAddress,
                        reverseGeoCodeResult.getPoiList().get(0).getName());
            }
        } else {
            // An error, a null result or an empty POI list gives a null address and an empty name.
            if (callback != null)
                callback.onReverseGeocoded(null, "");
        }
    }

    public interface GeoCallback {
        void onGeocoded(double latitude, double longitude);
        void onReverseGeocoded(RASeleteAddress address, String locationName);
    }
}
