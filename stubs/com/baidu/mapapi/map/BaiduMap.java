// Stands in for Baidu map's com.baidu.mapapi.map.BaiduMap (map engine, not served): keeps the status
// (centre, zoom), the markers and overlays the app adds and the listeners it sets. Status changes
// call the map-status listener; taps on the MapView call the marker-click or map-click listener.
// There are no map tiles: the view draws only the app's markers.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        default void onMapPoiClick(MapPoi mapPoi) {
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_CHANGE = 3;

        default void onMapStatusChangeStart(MapStatus status) {
        }

        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        default void onMapStatusChange(MapStatus status) {
        }

        default void onMapStatusChangeFinish(MapStatus status) {
        }
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12f;
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** The markers and overlays on the map, in the order they were added. */
    public final List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        view.invalidate();
    }

    public final List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && bounds != null && bounds.contains(((Marker) overlay).position)) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public final MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(projection.fromScreenLocation(new Point(0, 0)));
        bounds.include(projection.fromScreenLocation(new Point(view.getWidth(), view.getHeight())));
        return new MapStatus(target, zoom, 0, 0, bounds.build(), new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public final void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * The change is applied at once, and the status listener is called straight away. Baidu's map
     * animates the change over time instead.
     */
    public final void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * durationMs is ignored and no animation runs. Baidu's map animates over the given duration.
     */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus current = getMapStatus();
        MapStatus next = update.change.apply(current).build();
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(current);
            mapStatusChangeListener.onMapStatusChangeStart(current, OnMapStatusChangeListener.REASON_DEVELOPER_CHANGE);
        }
        if (next.target != null) {
            target = next.target;
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        view.invalidate();
        if (mapStatusChangeListener != null) {
            MapStatus status = getMapStatus();
            mapStatusChangeListener.onMapStatusChange(status);
            mapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null && view.isLaidOut()) {
            callback.onMapLoaded();
        }
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    void onLoaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    /** A tap at (x, y) of the view: the topmost marker under it, else the map point. */
    boolean onTap(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        Marker hit = markerAt((int) event.getX(), (int) event.getY());
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
            return true;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
        }
        return true;
    }

    Marker markerAt(int x, int y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || !overlay.visible) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.position);
            int w = marker.icon != null && marker.icon.getBitmap() != null ? marker.icon.getBitmap().getWidth() : 20;
            int h = marker.icon != null && marker.icon.getBitmap() != null ? marker.icon.getBitmap().getHeight() : 20;
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y
                    && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        return hit;
    }
}
