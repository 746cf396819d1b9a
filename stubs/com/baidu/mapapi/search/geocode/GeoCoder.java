// Stand-in for service Baidu Map (no map service here): an address is looked up in the city's places (Places: the
// first one the typed text finds), a point finds nothing; answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        final GeoCodeResult result = new GeoCodeResult();
        List<PoiInfo> found = Places.find(option.city, option.address);
        if (!found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = found.get(0).location;
            result.address = found.get(0).address;
        }
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetGeoCodeResult(result));
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetReverseGeoCodeResult(new ReverseGeoCodeResult()));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
