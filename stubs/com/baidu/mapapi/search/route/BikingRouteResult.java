// Stand-in for service Baidu Map (no map service here): a route answer the app ignores.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
