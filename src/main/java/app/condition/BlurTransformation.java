/*
 * A Glide BitmapTransformation that tints a bitmap with a colour and blurs it using the
 * RenderScript intrinsic blur. The constructor caps the blur radius at 25 and records the excess
 * as a downscale factor. transform then draws the tinted source into a bitmap shrunk by that
 * factor, blurs it in place and, if it was shrunk, scales it back to the source size.
 */
package app.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private Context context;
    private float radius;
    private int color;
    /**
     * 1 means no downscale. A larger value divides both bitmap dimensions before blurring.
     */
    private float scale = 1;

    public BlurTransformation(Context context, float radius) {
        // A colour of 0 is fully transparent, and SRC_ATOP with a transparent colour leaves pixels
        // unchanged, so this constructor blurs without tinting.
        this(context, radius, 0);
    }

    public BlurTransformation(Context context, float radius, int color) {
        this.context = context;
        // RenderScript blur supports a radius of at most 25, larger values are emulated by downscaling
        if (radius > 25) {
            // Example: radius 50 gives scale 2 and a blur radius of 25, so a 400x300 source is
            // blurred at 200x150.
            scale = radius / 25f;
            this.radius = 25f;
        } else {
            this.radius = radius;
        }
        this.color = color;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap sourceBitmap, int outWidth, int outHeight) {
        boolean notScale = scale == 1.0f;
        Bitmap source = sourceBitmap;
        int width = source.getWidth();
        int height = source.getHeight();
        if (!notScale) {
            width = (int) (width / scale);
            height = (int) (height / scale);
        }
        // Reuses a bitmap of the reduced size from Glide's pool when available and allocates a new
        // one only when none is returned.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        if (scale != 1.0f) {
            // The canvas is scaled by 1/scale so that drawing the source at full size fills the
            // smaller bitmap.
            canvas.scale(1f / scale, 1f / scale);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_ATOP paints the colour only over the source's non-transparent pixels, tinting the
        // image while keeping its alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(source, 0, 0, paint);

        RenderScript renderScript = RenderScript.create(context);
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation has the same type as the input, so the blurred pixels can be
        // copied straight back into the working bitmap.
        Allocation outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(inputAllocation);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(outputAllocation);
        outputAllocation.copyTo(bitmap);
        // A RenderScript context is created and destroyed on each transform call.
        renderScript.destroy();
        if (notScale) {
            return bitmap;
        }
        // The blurred small bitmap is stretched back to the source dimensions with filtering, and
        // the intermediate is then recycled.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, source.getWidth(), source.getHeight(), true);
        bitmap.recycle();
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
