// Stand-in for service Baidu Map (no map service here): a driving search between two points answers one route
// whose length is the great-circle distance between them and whose time is that length at 40 km/h (on the main
// thread); an end given by city and place name is the first of the city's places (Places) that the name finds.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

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
        LatLng from = option == null ? null : place(option.from);
        LatLng to = option == null ? null : place(option.to);
        if (from != null && to != null) {
            int meters = (int) Math.round(meters(from, to));
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.lines.add(new DrivingRouteLine(meters, (int) Math.round(meters / (40000 / 3600.0))));
        }
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetDrivingRouteResult(result));
        return true;
    }

    /** The end's point: its location, else the first place of its city that its name finds (null if none). */
    private static LatLng place(PlanNode node) {
        if (node == null) {
            return null;
        }
        if (node.location != null) {
            return node.location;
        }
        List<PoiInfo> found = Places.find(node.city, node.name);
        return found.isEmpty() ? null : found.get(0).location;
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
