package com.ixvebex.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that leaves the line height alone: it takes the drawable's width but not its
 * height, and draws the drawable centred on the text line (a badge before a title).
 */
public class NoSizeImageSpan extends ImageSpan {

    public NoSizeImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable's bounds must be set beforehand; its right edge is the width taken. fm is
        // left untouched, so the line height does not change.
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, a line from 0 to 60 and a drawable 40 high give 10, centring it.
        int transY = top + ((bottom - top) - drawable.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
