// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.charts.PieChart (not served):
// draws the given slices on a Canvas, each sized by its share of the total, with an optional hole
// and centre text, and lets the user turn the pie by dragging.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText;
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float touchStartAngle;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12f * density);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
        invalidate();
    }

    /** When on, drawn values are each slice's percentage of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    /** Angle in degrees, clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        // The angle is kept as given in this stub, while MPAndroidChart normalizes it into 0 to
        // 360 degrees.
        this.rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        return (float) a;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !rotationEnabled || !hasData()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angleOf(event.getX(), event.getY()) - rotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = (angleOf(event.getX(), event.getY()) - touchStartAngle) % 360f;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<String> labels = data.getXVals();
        float legendH = legendHeight(labels);
        float pad = 8f * density;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad - legendH;
        if (legend.getPosition() == com.github.mikephil.charting.components.Legend.LegendPosition.ABOVE_CHART_CENTER) {
            top += legendH;
            bottom += legendH;
        }
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = set.getYValueSum();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = total == 0f ? 0f : e.getVal() / total * 360f * phaseY;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }

        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        // This stub draws only a white hole. MPAndroidChart takes the hole colour from
        // setHoleColor, and by default also draws a translucent ring out to 55% of the radius.
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, slicePaint);
        }
        drawSliceTexts(canvas, set, labels, total, cx, cy, (radius + holeRadius) / 2f);
        if (drawHole && drawCenterText && !TextUtils.isEmpty(centerText)) {
            int width = Math.max(1, (int) (holeRadius * 2f * 0.9f));
            StaticLayout layout = StaticLayout.Builder
                    .obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        drawLegend(canvas, labels, colorsOf(set));
        drawDescription(canvas);
    }

    private List<Integer> colorsOf(PieDataSet set) {
        java.util.ArrayList<Integer> colors = new java.util.ArrayList<>();
        for (int i = 0; i < data.getXValCount(); i++) {
            colors.add(set.getColor(i));
        }
        return colors;
    }

    /** Each slice's label and value at the middle of its ring, once the animation is done. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, List<String> labels, float total,
                                float cx, float cy, float textRadius) {
        boolean drawValues = data.isDrawValuesEnabled() && set.isDrawValuesEnabled();
        if (phaseY < 1f || total == 0f) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = e.getVal() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            String label = e.getXIndex() < labels.size() ? labels.get(e.getXIndex()) : null;
            if (!TextUtils.isEmpty(label)) {
                canvas.drawText(label, x, y - textPaint.getTextSize() * 0.6f, textPaint);
            }
            if (drawValues) {
                float value = usePercentValues ? e.getVal() / total * 100f : e.getVal();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value, e)
                        : valueFormat.format(value);
                canvas.drawText(text, x, y + textPaint.getTextSize() * 0.6f, textPaint);
            }
            angle += sweep;
        }
        textPaint.setColor(Color.BLACK);
    }
}
