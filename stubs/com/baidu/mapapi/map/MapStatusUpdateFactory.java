// Stand-in for service Baidu Map (no map service here): makes map view changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, null, zoom, 0);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(null, null, -1, -1);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(null, null, -1, 1);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null, -1, 0);
    }

    /**
     * Width and height are ignored and the zoom stays, so the map only recentres, unlike the SDK,
     * which also zooms to fit the box.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(bounds == null ? null : bounds.getCenter(), bounds, -1, 0);
    }
}
