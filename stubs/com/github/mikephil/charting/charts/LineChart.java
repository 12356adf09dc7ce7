// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.charts.LineChart (not served):
// draws the given lines against the x labels on a Canvas, with the axes, legend and marker, and
// lets the user drag, zoom and tap a value to highlight it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {

    private static final int LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.##");
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private float zoomX = 1f;
    private float zoomY = 1f;
    private float transX;
    private float transY;
    private Highlight highlight;

    // Content area and value range of the last draw.
    private float left, top, right, bottom;
    private float yMin, yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setColor(Color.rgb(220, 220, 220));
        gridPaint.setStrokeWidth(density * 0.7f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoomEnabled) {
                    zoom(1.4f, scaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                }
                return true;
            }

            // In this stub a drag stops when the finger lifts; MPAndroidChart by default keeps the
            // chart sliding and slowing down after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragEnabled) {
                    transX -= dx;
                    transY -= dy;
                    clampTranslation();
                    getParent().requestDisallowInterceptTouchEvent(zoomX > 1f || zoomY > 1f);
                    invalidate();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float fx = f;
                float fy = scaleYEnabled ? f : 1f;
                if (!pinchZoom) {
                    // Without pinch zoom each axis follows the finger spread along it.
                    if (detector.getPreviousSpanX() > 0f) {
                        fx = detector.getCurrentSpanX() / detector.getPreviousSpanX();
                    }
                    if (detector.getPreviousSpanY() > 0f && scaleYEnabled) {
                        fy = detector.getCurrentSpanY() / detector.getPreviousSpanY();
                    }
                }
                zoom(fx, fy, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** When on, both axes scale together by the pinch; when off each follows its own spread. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    /** Multiplies the current zoom by the factors around the given view point. */
    public void zoom(float scaleXBy, float scaleYBy, float x, float y) {
        float newScaleX = Math.max(1f, zoomX * scaleXBy);
        float newScaleY = Math.max(1f, zoomY * scaleYBy);
        // Keep the content under (x, y) in place.
        transX = x - left - (x - left - transX) * (newScaleX / zoomX);
        transY = y - top - (y - top - transY) * (newScaleY / zoomY);
        zoomX = newScaleX;
        zoomY = newScaleY;
        clampTranslation();
        invalidate();
    }

    @Override
    protected void onDataChanged() {
        highlight = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void clampTranslation() {
        float w = right - left;
        float h = bottom - top;
        transX = Math.min(0f, Math.max(transX, -(w * zoomX - w)));
        transY = Math.min(0f, Math.max(transY, -(h * zoomY - h)));
    }

    private float xPixel(int index) {
        int count = Math.max(1, data.getXValCount() - 1);
        return left + transX + (right - left) * zoomX * index / count;
    }

    private float yPixel(float value) {
        float range = yMax - yMin == 0f ? 1f : yMax - yMin;
        return top + transY + (bottom - top) * zoomY * (1f - (value - yMin) / range);
    }

    private void computeRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            min = Math.min(min, set.getYMin());
            max = Math.max(max, set.getYMax());
        }
        if (min == Float.MAX_VALUE) {
            min = 0f;
            max = 0f;
        }
        // The range starts at zero and leaves a tenth of space above the highest value.
        min = Math.min(0f, min);
        max = Math.max(0f, max);
        float space = (max - min) * 0.1f;
        yMax = max + (space == 0f ? 1f : space);
        yMin = min < 0f ? min - space : min;
    }

    private List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    private List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : data.getDataSets()) {
            colors.add(set.getColor());
        }
        return colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        computeRange();
        List<String> labels = legendLabels();
        float legendH = legendHeight(labels);
        boolean legendAbove = legend.getPosition() == com.github.mikephil.charting.components.Legend.LegendPosition.ABOVE_CHART_CENTER;
        float textH = textPaint.getTextSize();
        float pad = 8f * density;

        float[] ticks = ticks();
        float leftLabelW = axisLeft.isEnabled() ? maxLabelWidth(ticks) + pad : 0f;
        float rightLabelW = axisRight.isEnabled() ? maxLabelWidth(ticks) + pad : 0f;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xLabelH = xAxis.isEnabled() ? textH + pad : 0f;

        left = getPaddingLeft() + pad + leftLabelW;
        right = getWidth() - getPaddingRight() - pad - rightLabelW;
        top = getPaddingTop() + pad + (legendAbove ? legendH : 0f) + (xBottom ? 0f : xLabelH);
        bottom = getHeight() - getPaddingBottom() - pad - (legendAbove ? 0f : legendH) - (xBottom ? xLabelH : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        clampTranslation();

        drawYAxes(canvas, ticks);
        drawXAxis(canvas, xBottom);

        canvas.save();
        canvas.clipRect(left, top - density * 4f, right, bottom + density * 4f);
        drawLines(canvas);
        drawHighlight(canvas);
        canvas.restore();

        drawLegend(canvas, labels, legendColors());
        drawDescription(canvas);
        drawMarker(canvas);
    }

    private float[] ticks() {
        float range = yMax - yMin;
        double rough = range / (LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double step = Math.ceil(rough / magnitude) * magnitude;
        double first = Math.floor(yMin / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= yMax + step * 0.001; v += step) {
            if (v >= yMin - step * 0.001) {
                values.add((float) v);
            }
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    private float maxLabelWidth(float[] ticks) {
        float w = 0f;
        for (float t : ticks) {
            w = Math.max(w, textPaint.measureText(valueFormat.format(t)));
        }
        return w;
    }

    private void drawYAxes(Canvas canvas, float[] ticks) {
        float textH = textPaint.getTextSize();
        if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
            for (float t : ticks) {
                float y = yPixel(t);
                if (y >= top && y <= bottom) {
                    canvas.drawLine(left, y, right, y, gridPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x = isLeft ? left : right;
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float t : ticks) {
                float y = yPixel(t);
                if (y >= top - 1f && y <= bottom + 1f) {
                    canvas.drawText(valueFormat.format(t), isLeft ? x - 6f * density : x + 6f * density,
                            y + textH / 3f, textPaint);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(axis.getAxisLineWidth() * density);
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean atBottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> xVals = data.getXVals();
        float textH = textPaint.getTextSize();
        float maxW = 0f;
        for (String s : xVals) {
            maxW = Math.max(maxW, textPaint.measureText(s == null ? "" : s));
        }
        // Skip labels so that neighbours do not overlap at the current zoom.
        float perLabel = (right - left) * zoomX / Math.max(1, xVals.size() - 1);
        int skip = Math.max(1, (int) Math.ceil((maxW + 6f * density) / Math.max(1f, perLabel)));
        float baseline = atBottom ? bottom + 6f * density + textH : top - 6f * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += skip) {
            float x = xPixel(i);
            if (x < left - 1f || x > right + 1f) {
                continue;
            }
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
            String label = xVals.get(i) == null ? "" : xVals.get(i);
            float half = textPaint.measureText(label) / 2f;
            float drawX = x;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                drawX = Math.max(drawX, half + getPaddingLeft());
                drawX = Math.min(drawX, getWidth() - getPaddingRight() - half);
            }
            canvas.drawText(label, drawX, baseline, textPaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(xAxis.getAxisLineColor());
        linePaint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        float y = atBottom ? bottom : top;
        canvas.drawLine(left, y, right, y, linePaint);
    }

    /** Entries up to the animated share of the x range are drawn. */
    private void drawLines(Canvas canvas) {
        float lastIndex = (data.getXValCount() - 1) * phaseX;
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() > lastIndex) {
                    break;
                }
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal() * phaseY);
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);

            float radius = set.getCircleRadius() * density;
            // Circles are always drawn in this stub; MPAndroidChart skips them for a data set that
            // turns them off.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() > lastIndex) {
                    break;
                }
                float x = xPixel(e.getXIndex());
                float y = yPixel(e.getVal() * phaseY);
                circlePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, circlePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    circlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, circlePaint);
                }
                // Values are drawn however many entries there are in this stub; MPAndroidChart
                // draws them only while the data holds fewer entries than its maximum visible
                // count (100 by default) times the x zoom.
                if (set.isDrawValuesEnabled() && data.isDrawValuesEnabled()) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    String text = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(e.getVal(), e)
                            : valueFormat.format(e.getVal());
                    canvas.drawText(text, x, y - radius - 3f * density, textPaint);
                }
            }
        }
    }

    private Entry highlightedEntry() {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == highlight.getXIndex()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    private void drawHighlight(Canvas canvas) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(255, 187, 115));
        linePaint.setStrokeWidth(density);
        float x = xPixel(e.getXIndex());
        // The highlight uses the full value even while animateY runs; MPAndroidChart scales it by
        // the y phase, as it does the line.
        float y = yPixel(e.getVal());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        Entry e = highlightedEntry();
        // The marker stays hidden until an x animation ends in this stub; MPAndroidChart shows it
        // once the animation has reached the value.
        if (e == null || markerView == null || phaseX < 1f) {
            return;
        }
        float x = xPixel(e.getXIndex());
        float y = yPixel(e.getVal());
        if (x < left || x > right || y < top || y > bottom) {
            return;
        }
        markerView.refreshContent(e, highlight);
        markerView.draw(canvas, x, y);
    }

    /** Highlights the value nearest to the touch among the data sets; a second tap clears it. */
    private void highlightAt(float touchX, float touchY) {
        int count = data.getXValCount();
        if (count == 0 || right <= left) {
            return;
        }
        float relative = (touchX - left - transX) / ((right - left) * zoomX);
        int index = Math.round(relative * Math.max(1, count - 1));
        index = Math.max(0, Math.min(count - 1, index));
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getXIndex() == index) {
                    float d = Math.abs(yPixel(e.getVal()) - touchY);
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = s;
                    }
                }
            }
        }
        Highlight next = best < 0 ? null : new Highlight(index, best);
        if (next != null && highlight != null && highlight.getXIndex() == next.getXIndex()
                && highlight.getDataSetIndex() == next.getDataSetIndex()) {
            next = null;
        }
        highlight = next;
        invalidate();
    }
}
