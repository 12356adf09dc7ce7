/*
 * Draws a fixed column of 27 labels in equal-height cells and turns a finger's vertical position
 * into one of them. onTouchEvent maps the touch Y to a cell index and stores it in touched. Only
 * when that index changes does it notify the listener and the optional preview TextView, then
 * invalidate so onDraw repaints that cell in the highlight colour. Lifting or cancelling the touch
 * clears touched, hides the preview and repaints every cell in the normal colour.
 */
package com.ixvebex.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The column of letters beside a city list: touching or sliding over a letter reports it.
 */
public class LetterSideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is touched; onDraw highlights only the cell whose index equals this, so at
     * -1 none is highlighted.
     */
    private int touched = -1;
    private OnTouchingLetterChangedListener listener;
    private TextView textView;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Multiplying 11 by scaledDensity gives an 11sp size in pixels, so the labels follow the
        // user's font-scale setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The view that shows the touched letter large while a finger is on the bar.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division spreads the height evenly over all 27 cells; a 540-px bar gives 20 px per
        // cell.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0x66, 0x66, 0x66));
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down from the cell's middle and centres the glyph vertically in cell i.
            float baseline = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540 and Y of 100, 100 / 540 * 27 = 5.0, so index 5 ("F"). The cast
        // truncates toward zero, so a Y just above the top such as -10 still gives 0, while Y past
        // the bottom gives 27 or more.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Moves within the same cell don't notify again, and indexes past either end are
                // skipped, yet the event is still consumed below.
                if (index != touched && index >= 0 && index < LETTERS.length) {
                    touched = index;
                    if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true for ACTION_DOWN is what keeps the following MOVE and UP events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch on the same letter count as a change and
                // notify again.
                touched = -1;
                if (textView != null) textView.setVisibility(INVISIBLE);
                invalidate();
                return true;
        }
        // Any other action gets View's default handling.
        return super.onTouchEvent(event);
    }
}
