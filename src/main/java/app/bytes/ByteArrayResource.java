package app.bytes;

import util.ArrayUtils;

import resource.Resource;

/**
 * Wraps a non-null array without copying it here; get() hands out that same array, so callers
 * share and can mutate it, and recycle() does nothing.
 */
public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = ArrayUtils.checkNotNull(data);
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void recycle() {
        // Nothing to do.
    }
}
