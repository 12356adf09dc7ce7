/*
 * A Glide Transformation that returns the given resource unchanged; get hands out one shared
 * instance cast to whatever type the caller needs. It writes nothing into the disk cache key
 * digest.
 */
package app.imagedecode;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
    @SuppressWarnings("rawtypes")
    private static final Transformation<?> IDENTITY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> get() {
        return (IdentityTransformation<T>) IDENTITY;
    }

    @Override
    public Resource<T> transform(
            Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
