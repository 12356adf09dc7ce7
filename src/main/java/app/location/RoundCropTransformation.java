/*
 * Glide bitmap transformation that redraws an image with rounded corners at the source's own pixel
 * size.
 */
package app.location;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundCropTransformation extends BitmapTransformation {

    /**
     * Per instance, so each transformation keeps the radius it was constructed with.
     */
    private float cornerRadius;

    public RoundCropTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    public RoundCropTransformation(Context context, int cornerRadius) {
        // The dp radius is scaled by the system display density, so 4 dp at density 2.0 becomes 8
        // px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        this.cornerRadius = cornerRadius * metrics.density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result always matches the source's width and
        // height.
        return roundCrop(pool, source);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source is painted through a shader and only the rounded rectangle is filled, so
        // pixels outside the corners keep the target bitmap's contents. Anti-aliasing smooths the
        // curved edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
