// Stands in for Baidu map's com.baidu.mapapi.map.MapView (map engine, not served): a plain view that
// holds a BaiduMap, draws the app's marker images where they fall and passes taps to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Empty; the SDK view resumes rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            map.onLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        // Only visible markers are drawn; the SDK also draws tiles, lines, polygons and ground
        // overlays.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                if (marker.icon != null && marker.icon.getBitmap() != null) {
                    Point p = projection.toScreenLocation(marker.position);
                    canvas.drawBitmap(marker.icon.getBitmap(), p.x - marker.icon.getBitmap().getWidth() / 2f,
                            p.y - marker.icon.getBitmap().getHeight(), null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTap(event);
    }
}
