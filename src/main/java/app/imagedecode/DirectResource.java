/*
 * Wraps a non-null object as a Glide Resource with no pooling: get returns the same value, its
 * size counts as 1 and recycling does nothing.
 */
package app.imagedecode;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class DirectResource<T> implements Resource<T> {
    protected final T value;

    public DirectResource(T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public Class<T> getResourceClass() {
        return (Class<T>) value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
