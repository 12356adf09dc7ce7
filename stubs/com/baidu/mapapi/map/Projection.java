// Stands in for Baidu map's com.baidu.mapapi.map.Projection (not served): converts between points and
// screen pixels of a map view with a Web Mercator projection (256 px world at zoom 0) around the
// map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final LatLng center;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center == null ? new LatLng(0, 0) : center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    public Point toScreenLocation(LatLng latLng) {
        double dx = x(latLng.longitude) - x(center.longitude);
        double dy = y(latLng.latitude) - y(center.latitude);
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double wx = x(center.longitude) + (point.x - width / 2.0);
        double wy = y(center.latitude) + (point.y - height / 2.0);
        double longitude = wx / worldSize() * 360 - 180;
        double n = Math.PI - 2 * Math.PI * wy / worldSize();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
