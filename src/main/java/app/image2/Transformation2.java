/*
 * A cache Key that turns a resource into another for a target width and height.
 */
package app.image2;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation2<T> extends Key {
     Resource<T> transform(Context context, Resource<T> resource,
                                         int outWidth, int outHeight);
}
