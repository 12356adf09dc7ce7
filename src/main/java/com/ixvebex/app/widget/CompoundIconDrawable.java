package com.ixvebex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ixvebex.app.R;

/**
 * The mark before a section title: a short rounded bar in the theme green, with its bounds
 * already set (4dp x 16dp) so it can go straight into setCompoundDrawables.
 */
public class CompoundIconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public CompoundIconDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.green_500));
        // Half the 4dp width, so both ends are fully round.
        radius = 2 * density;
        // The bounds are set here, so setCompoundDrawables needs no setBounds call. At density 3
        // this is 12 x 48 px with radius 6.
        setBounds(0, 0, Math.round(4 * density), Math.round(16 * density));
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The anti-aliased round ends leave partly covered pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size follows the bounds, so calling setBounds again changes it too.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }
}
