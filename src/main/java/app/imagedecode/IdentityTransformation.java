package app.imagedecode;

import android.content.Context;

import java.security.MessageDigest;

import k1.m_2;

import n1.v_2;

/**
 * A transformation that returns the resource unchanged, shared through a single instance.
 */
public final class IdentityTransformation<T> implements m_2<T> {
    @SuppressWarnings("rawtypes")
    private static final m_2<?> IDENTITY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation<T> get() {
        // Safe for any T because transform never touches the value.
        return (IdentityTransformation<T>) IDENTITY;
    }

    @Override
    public v_2<T> transform(
            Context context, v_2<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Nothing is written, so applying this transformation never changes a disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
