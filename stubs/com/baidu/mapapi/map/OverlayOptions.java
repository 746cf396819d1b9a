// Stand-in for service Baidu Map (no map service here): what to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build(BaiduMap map);
}
