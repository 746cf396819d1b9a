// Stand-in for service Baidu Map (no map service here): route planning answers "no route" (on the main thread).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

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
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onGetDrivingRouteResult(new DrivingRouteResult()));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
