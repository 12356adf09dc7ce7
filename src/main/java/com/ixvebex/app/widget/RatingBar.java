package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, filled up to the score (0 to 5, halves and fractions drawn in part). With a star
 * change listener set, touching the stars sets the score; with integer marks, to whole stars.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starSpacing;
    private float star;
    private boolean integerMark;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float score);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starSpacing = 4 * density;
        emptyPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        fullPaint.setColor(Color.rgb(0xFF, 0xA7, 0x26));
    }

    public void setStar(float star) {
        // Scores are clamped to 0..STAR_COUNT; for example, 7 shows as 5 and -1 as 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1, five 16 px stars with four 4 px gaps give 96 px plus padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the bar only displays, and touches get the default handling.
        if (onStarChangeListener == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star with its gap is one unit; at density 1, x = 50 gives 50 / 20 = 2.5.
            float score = x / (starSize + starSpacing);
            // Integer marks round up, so anywhere on a star selects it (2.1 gives 3). Otherwise
            // the score goes to the nearest half (2.2 gives 2.0, 2.3 gives 2.5).
            score = integerMark ? (float) Math.ceil(score) : Math.round(score * 2) / 2f;
            // A touch never sets 0; touching left of the stars gives 1 or 0.5.
            score = Math.max(integerMark ? 1 : 0.5f, Math.min(STAR_COUNT, score));
            // The listener hears only real changes, not every move within the same step.
            if (score != star) {
                setStar(score);
                onStarChangeListener.onStarChange(score);
            }
        }
        // Every action is consumed, so the drag keeps coming here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            star(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Part of a star is filled by clipping; for example, star 3.5 fills half of the fourth
            // star (i = 3) from the left.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fullPaint);
                canvas.restore();
            }
        }
    }

    private void star(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2, cy = top + starSize / 2;
        // The inner corners lie at 0.4 of the outer radius.
        float outer = starSize / 2, inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // There are ten points at 36° steps, alternating outer and inner. Subtracting sin from
            // cy puts the first point at the top.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx - (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
