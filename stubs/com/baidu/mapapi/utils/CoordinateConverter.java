// Stand-in for service Baidu Map (no map service here): the conversion needs the map service, so a point is
// handed back as given.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS, COMMON, BD09LL, BD09MC }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        return source;
    }
}
