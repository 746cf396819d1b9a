/*
 * Runs one Baidu driving route search, started from the constructor, and turns the first route
 * line into a ResultLineData for the callback. The four constructors differ only in how the two
 * ends are given: latitude and longitude as strings or doubles, or a city plus place name. Each
 * one registers this object as listener and stores the callback before calling drivingSearch, so
 * both are in place before any result can come back. release destroys the search object and clears
 * the callback, after which results are dropped.
 */
package app.geo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.calvator.car.business.transfer.data.ResultLineData;

public class RoutePlanner implements OnGetRoutePlanResultListener {

    private RoutePlanSearch routePlanSearch;

    private RouteCallback callback;

    /**
     * Start given as latitude and longitude strings, end as doubles; latitude always comes first.
     */
    public RoutePlanner(String startLat, String startLng, RouteCallback routeCallback, double endLat, double endLng) {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        callback = routeCallback;

        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, before any search starts.
        PlanNode startPn = PlanNode.withLocation(new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLng)));
        PlanNode endPn = PlanNode.withLocation(new LatLng(endLat, endLng));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startPn).to(endPn));
    }

    public RoutePlanner(String startLat, String startLng, RouteCallback routeCallback, String endLat1, String endLng1) {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        callback = routeCallback;

        PlanNode startPn = PlanNode.withLocation(new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLng)));
        PlanNode endPn = PlanNode.withLocation(new LatLng(Double.parseDouble(endLat1), Double.parseDouble(endLng1)));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startPn).to(endPn));
    }

    public RoutePlanner(double startLat, double startLng, RouteCallback routeCallback, String endLat1, String endLng1) {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        callback = routeCallback;

        PlanNode startPn = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endPn = PlanNode.withLocation(new LatLng(Double.parseDouble(endLat1), Double.parseDouble(endLng1)));
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startPn).to(endPn));
    }

    /**
     * Both ends are named by city and place, so no coordinate parsing happens here.
     */
    public RoutePlanner(String startCity, String startPlace, String endCity, String endPlace, RouteCallback routeCallback) {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        callback = routeCallback;

        PlanNode startPn = PlanNode.withCityNameAndPlaceName(
                startCity, startPlace);
        PlanNode endPn = PlanNode.withCityNameAndPlaceName(
                endCity, endPlace);

        routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startPn).to(endPn));
    }

    public void release() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }

        if (callback != null)
            callback = null;
    }

    /**
     * Left empty because every constructor issues only a driving search, so other result types are
     * ignored.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {}

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Stays null when the result is null or has no route lines, and the callback then receives
        // null.
        ResultLineData resultLineData = null;
        if (drivingRouteResult != null && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
            // Only the first route line is used; other lines are ignored.
            DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);

            // Distance is treated as metres and rounded up below: 2500 gives 2 + 1 = "3" and 2000
            // gives "2". The int sum is formed before the trailing "" turns it into text.
            int distance = drivingRouteLine.getDistance();
            int duration = drivingRouteLine.getDuration();
            // Distance rounded up to whole kilometres, duration rounded up to whole minutes
            String distanceStr = distance / 1000 + (distance % 1000 > 0 ? 1 : 0) + "";
            // Example: 125 s gives 2 + 1 = "3" minutes, and 120 s gives "2".
            String durationStr = duration / 60 + (duration % 60 > 0 ? 1 : 0) + "";

            // The raw duration in seconds is passed as well, next to the two rounded strings.
            resultLineData = new ResultLineData(distanceStr + "", durationStr + "", duration);
        }

        // Also called with null for a missing route, unless release has cleared the callback.
        if (callback != null)
            callback.onRouteResult(resultLineData);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {}

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}

    public interface RouteCallback {
        void onRouteResult(ResultLineData resultLineData);
    }
}
