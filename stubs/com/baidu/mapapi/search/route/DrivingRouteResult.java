// Stand-in for service Baidu Map (no map service here): a route answer (no route found here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    public List<DrivingRouteLine> getRouteLines() {
        return null;
    }
}
