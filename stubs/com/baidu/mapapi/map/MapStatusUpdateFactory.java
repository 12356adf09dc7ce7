// Stands in for Baidu map's com.baidu.mapapi.map.MapStatusUpdateFactory (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                MapStatus.Builder builder = new MapStatus.Builder(status);
                if (status.target == null) {
                    builder.target(current.target);
                }
                return builder;
            }
        });
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).target(latLng);
            }
        });
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).target(latLng).zoom(zoom);
            }
        });
    }

    /**
     * Only recentres on the bounds' centre; the SDK also sets the zoom so the bounds fit.
     */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).target(bounds.getCenter());
            }
        });
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).zoom(zoom);
            }
        });
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).zoom(current.zoom + 1);
            }
        });
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus.Builder apply(MapStatus current) {
                return new MapStatus.Builder(current).zoom(current.zoom - 1);
            }
        });
    }
}
