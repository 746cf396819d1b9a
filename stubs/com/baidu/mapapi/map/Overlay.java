// Stand-in for service Baidu Map (no map service here): something put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        map = null;
    }

    public int getZIndex() {
        return zIndex;
    }
}
