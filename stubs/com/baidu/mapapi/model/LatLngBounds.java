// Stand-in for service Baidu Map (no map service here): the box around some points.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public static class Builder {
        private double north = -90, south = 90, east = -180, west = 180;
        private boolean any;

        public Builder include(LatLng p) {
            any = true;
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (!any) return null;
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
