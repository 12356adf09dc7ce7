/*
 * Base Glide resource around a non-null Drawable. initialize prepares the bitmap behind it for
 * drawing in advance, and get hands out a new drawable from the constant state when one exists, so
 * callers do not share mutable drawable state.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class DrawableWrapper<T extends Drawable> implements Resource<T>, Initializable {

    protected final T drawable;

    public DrawableWrapper(T drawable) {
        // Construction fails on null, so subclasses may use drawable without checks.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public void initialize() {
        // Only bitmap and GIF drawables are prepared; for a GIF only the first frame.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }

    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            // Without a constant state, every caller receives this same instance.
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }
}
