// Stand-in for service Baidu Map (no map service here): address lookups answer "not found" (on the main thread).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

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
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetGeoCodeResult(new GeoCodeResult()));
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
