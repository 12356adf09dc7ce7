/*
 * Drawable that paints one bitmap unscaled at the canvas origin with dithering and filtering. It
 * reports the bitmap's size, captured at construction, as both its intrinsic and minimum size.
 */
package app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FixedBitmapDrawable extends Drawable {

    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected Paint paint;

    public FixedBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap gives a 0x0 drawable whose draw does nothing.
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
        this.paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Read into a local once, so the null check, recycled check and draw all use the same
        // reference; a recycled bitmap is skipped, not drawn.
        final Bitmap b = this.bitmap;
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, 0, 0, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap content or alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getMinimumWidth() {
        return this.width;
    }

    @Override
    public int getMinimumHeight() {
        return this.height;
    }
}
