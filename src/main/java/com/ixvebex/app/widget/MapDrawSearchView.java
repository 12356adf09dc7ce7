package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 画圈找房: lies over the map; the finger draws an outline, and on lifting it the outline's
 * points (as map coordinates), a picture of the drawing and a search offset go to the callback.
 * The offset is 0 for an outline that encloses an area; for a stroke too short to enclose one it
 * is the distance in metres around the stroke to search.
 */
public class MapDrawSearchView extends View {

    /**
     * In dp: how far from a short stroke a house may lie and still be picked.
     */
    private static final float LINE_RANGE = 20f;

    /**
     * Points arrive in drawing order; offset is in metres, or 0 for a closed outline.
     */
    public interface DrawPointsCallback {
        void onPointsDrawn(List<LatLng> points, Bitmap bitmap, double offset);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<Point> screenPoints = new ArrayList<>();
    private BaiduMap baiduMap;
    private DrawPointsCallback callback;

    public MapDrawSearchView(Context context) {
        this(context, null);
    }

    public MapDrawSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setOnPointsCallback(DrawPointsCallback callback) {
        this.callback = callback;
    }

    public void clearDraw() {
        path.reset();
        screenPoints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts a fresh outline, so only one drawing exists at a time.
                clearDraw();
                path.moveTo(x, y);
                addPoint(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                addPoint(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                addPoint(x, y);
                // With more than two distinct points the stroke is closed into an outline. Fewer
                // stay a dot or a line, which finishDraw turns into a search offset.
                if (screenPoints.size() > 2) {
                    path.close();
                }
                invalidate();
                finishDraw();
                return true;
        }
        // Other actions, such as cancel or extra pointers, get the default handling and finish
        // nothing.
        return super.onTouchEvent(event);
    }

    private void addPoint(float x, float y) {
        // Map coordinates are taken in the parent's frame, which the map view shares.
        Point point = new Point((int) x + getLeft(), (int) y + getTop());
        // Repeated points from a still finger are dropped, so they neither count toward closing
        // the outline nor repeat in the callback.
        if (screenPoints.isEmpty() || !screenPoints.get(screenPoints.size() - 1).equals(point)) {
            screenPoints.add(point);
        }
    }

    private void finishDraw() {
        // Without a map or callback, the drawing stays on screen but nothing is reported.
        if (callback == null || baiduMap == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (Point point : screenPoints) {
            points.add(baiduMap.getProjection().fromScreenLocation(point));
        }
        double offset = 0;
        // The offset converts LINE_RANGE to metres at the current zoom, from two points range px
        // apart horizontally. At density 3 that is 60 px.
        if (screenPoints.size() <= 2 && !screenPoints.isEmpty()) {
            Point first = screenPoints.get(0);
            int range = (int) (LINE_RANGE * getResources().getDisplayMetrics().density);
            offset = DistanceUtil.getDistance(baiduMap.getProjection().fromScreenLocation(first),
                    baiduMap.getProjection().fromScreenLocation(new Point(first.x + range, first.y)));
        }
        // Sizes are kept at least 1, since createBitmap rejects a zero width or height before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // The picture is taken after the path is closed, so it shows the final outline.
        draw(new Canvas(bitmap));
        callback.onPointsDrawn(points, bitmap, offset);
    }
}
