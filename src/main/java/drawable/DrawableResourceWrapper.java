/*
 * Glide resource around an already loaded Drawable; its size is estimated from intrinsic
 * dimensions and recycling does nothing.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResourceWrapper extends DrawableWrapper<Drawable> {

    static Resource<Drawable> wrap(Drawable drawable) {
        if (drawable != null) {
            return new DrawableResourceWrapper(drawable);
        }
        return null;
    }

    private DrawableResourceWrapper(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Counts 4 bytes per pixel, e.g. 100 by 50 gives 20000. A drawable without intrinsic size
        // reports -1, which can make the product negative, so the max keeps the result at least 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // no op
    }
}
