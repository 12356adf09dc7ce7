/*
 * Glide decoder that passes a Drawable through unchanged: it accepts every source and only wraps
 * it as a resource, ignoring the requested width, height and options.
 */
package drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public boolean handles(Drawable source, Options options) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height,
                                     Options options) {
        // A null source gives a null resource.
        return DrawableResourceWrapper.wrap(source);
    }
}
