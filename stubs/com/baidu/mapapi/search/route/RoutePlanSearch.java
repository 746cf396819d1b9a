// Stand-in for service Baidu Map (no map service here): a driving search between two points answers one route
// whose length is the great-circle distance between them and whose time is that length at 40 km/h (on the main
// thread); ends given only by city and place name can't be placed without the service, so they find no route.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option != null && option.from != null && option.to != null && option.from.location != null && option.to.location != null) {
            int meters = (int) Math.round(meters(option.from.location, option.to.location));
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.lines.add(new DrivingRouteLine(meters, (int) Math.round(meters / (40000 / 3600.0))));
        }
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetDrivingRouteResult(result));
        return true;
    }

    /** Haversine distance in metres (earth radius 6371 km). */
    static double meters(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public void destroy() {
        listener = null;
    }
}
