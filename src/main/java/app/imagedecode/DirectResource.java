package app.imagedecode;

import f2.j_2;

import n1.v_2;

/**
 * Wraps a ready-made value with nothing to release, reporting a nominal size of 1.
 */
public class DirectResource<T> implements v_2<T> {
    protected final T value;

    public DirectResource(T value) {
        this.value = j_2.d(value);
    }

    @Override
    public Class<T> b() {
        // Unchecked cast; the runtime class of the value is reported as T.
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
