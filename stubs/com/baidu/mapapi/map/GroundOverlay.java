// Stands in for Baidu map's com.baidu.mapapi.map.GroundOverlay (not served): an image laid over a
// rectangle of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlay extends Overlay {

    LatLngBounds bounds;
    BitmapDescriptor image;
    float transparency;

    public LatLngBounds getBounds() {
        return bounds;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public float getTransparency() {
        return transparency;
    }
}
