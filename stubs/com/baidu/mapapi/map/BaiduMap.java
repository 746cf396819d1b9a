// Stand-in for service Baidu Map (no map service here): the map keeps its overlays and its view (centre and
// zoom); nothing is drawn, since there are no map tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private LatLng center;
    private float zoom = 12;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build(this);
        o.map = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) center = update.target;
        if (update.zoom >= 0) zoom = update.zoom;
        zoom += update.zoomBy;
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }
}
