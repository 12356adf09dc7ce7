// Stands in for MPAndroidChart 2.x com.github.mikephil.charting.charts.Chart (not served): what the
// line and pie charts share: data, description, no-data text, legend, marker and the animations.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T data;
    protected final Legend legend = new Legend();
    protected MarkerView markerView;
    protected boolean touchEnabled = true;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "Description";
    private String noDataTextDescription;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10f * density);
    }

    public void setData(T data) {
        // A null is stored here and the no-data text shows; MPAndroidChart logs an error and keeps
        // the data it had.
        this.data = data;
        onDataChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Called after setData, before the next draw. */
    protected void onDataChanged() {
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Grows the values from zero to their size over the given time. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing::ease);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected boolean hasData() {
        return data != null && data.getXValCount() > 0;
    }

    protected void drawNoData(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText(NO_DATA_TEXT, x, y, textPaint);
        if (!TextUtils.isEmpty(noDataTextDescription)) {
            canvas.drawText(noDataTextDescription, x, y + textPaint.getTextSize() * 1.5f, textPaint);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - 10f * density,
                getHeight() - getPaddingBottom() - 10f * density, textPaint);
    }

    /** Height the legend takes, 0 when it is off or has nothing to show. */
    protected float legendHeight(List<String> labels) {
        if (!legend.isEnabled() || labels.isEmpty()) {
            return 0f;
        }
        return textPaint.getTextSize() + 12f * density;
    }

    /** One coloured square and label per entry, on one row above or below the chart. */
    protected void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        if (legendHeight(labels) == 0f) {
            return;
        }
        float box = textPaint.getTextSize();
        float gap = 6f * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        float total = 0f;
        for (String label : labels) {
            total += box + gap / 2f + textPaint.measureText(label == null ? "" : label) + gap;
        }
        float x;
        float baseline;
        if (legend.getPosition() == Legend.LegendPosition.ABOVE_CHART_CENTER) {
            x = Math.max(getPaddingLeft(), (getWidth() - total) / 2f);
            baseline = getPaddingTop() + (6f + legend.getYOffset()) * density + box;
        } else {
            x = getPaddingLeft() + gap;
            baseline = getHeight() - getPaddingBottom() - (6f + legend.getYOffset()) * density;
        }
        Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < labels.size(); i++) {
            boxPaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, boxPaint);
            x += box + gap / 2f;
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x, baseline - box * 0.15f, textPaint);
            x += textPaint.measureText(label) + gap;
        }
    }
}
