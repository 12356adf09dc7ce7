// Stands in for Baidu map's com.baidu.mapapi.map.MapStatus (not served): centre, zoom and the
// visible bounds of a map, and the centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    public final LatLngBounds bound;
    /** The screen point of the centre (null for a status built by Builder). */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, float rotate, float overlook, LatLngBounds bound) {
        this(target, zoom, rotate, overlook, bound, null);
    }

    MapStatus(LatLng target, float zoom, float rotate, float overlook, LatLngBounds bound, Point targetScreen) {
        this.targetScreen = targetScreen;
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
        this.bound = bound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = 12f;
        private float rotate;
        private float overlook;

        public Builder() {
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            rotate = status.rotate;
            overlook = status.overlook;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook, null);
        }
    }
}
