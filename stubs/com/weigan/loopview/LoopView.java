// Stands in for LoopView (com.weigan.loopview.LoopView, not served): a vertical wheel of text
// items; dragging or flinging turns it, it settles on the nearest item and reports that index.
// It wraps around unless setNotLoop() was called.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private float itemHeight;
    // Scroll offset in px; item i is centred when offset == i * itemHeight.
    private float offset;
    private int selected = -1;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are ignored; the library's LoopView reads text size, colours, visible item
     * count and looping from attrs, while this one uses fixed values.
     */
    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        linePaint.setColor(Color.rgb(0xD5, 0xD5, 0xD5));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        setTextSize(16f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int min = loop ? Integer.MIN_VALUE / 2 : 0;
                int max = loop ? Integer.MAX_VALUE / 2 : (int) (Math.max(0, items.size() - 1) * itemHeight);
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above or below the centre turns the wheel to the tapped item.
                int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                settleTo(Math.round(offset / itemHeight) + steps);
                return true;
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
        offset = clamp(offset);
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        offset = clamp(offset);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        offset = position * itemHeight;
        selected = position;
        invalidate();
    }

    public int getSelectedItem() {
        return index(Math.round(offset / itemHeight));
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        float oldHeight = itemHeight;
        textPaint.setTextSize(px);
        itemHeight = px * 2f;
        if (oldHeight > 0f) {
            offset = offset / oldHeight * itemHeight;
        }
        requestLayout();
        invalidate();
    }

    private float clamp(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0f, Math.min(value, (items.size() - 1) * itemHeight));
    }

    private int index(int raw) {
        int n = items.size();
        if (n == 0) {
            return -1;
        }
        return loop ? ((raw % n) + n) % n : Math.max(0, Math.min(raw, n - 1));
    }

    private void settleTo(int raw) {
        float target = clamp(raw * itemHeight);
        scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settleTo(Math.round(offset / itemHeight));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                settleTo(Math.round(offset / itemHeight));
            }
        } else if (Math.abs(offset - Math.round(offset / itemHeight) * itemHeight) < 1f) {
            int current = index(Math.round(offset / itemHeight));
            if (current >= 0 && current != selected) {
                selected = current;
                if (listener != null) {
                    listener.onItemSelected(current);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        canvas.drawLine(0, centreY - itemHeight / 2f, getWidth(), centreY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centreY + itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, linePaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        for (int raw = first; raw <= last; raw++) {
            if (!loop && (raw < 0 || raw >= items.size())) {
                continue;
            }
            float y = centreY + raw * itemHeight - offset;
            float distance = Math.abs(y - centreY) / (itemHeight * (VISIBLE_ITEMS / 2f));
            if (distance > 1f) {
                continue;
            }
            boolean centre = Math.abs(y - centreY) < itemHeight / 2f;
            textPaint.setColor(centre ? 0xFF313131 : 0xFFAFAFAF);
            textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(items.get(index(raw)), centreX, baseline, textPaint);
        }
    }
}
