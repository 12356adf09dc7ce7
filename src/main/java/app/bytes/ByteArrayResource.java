/*
 * Wraps a non-null byte array as a Glide resource whose size is the array length; the constructor
 * rejects null.
 */
package app.bytes;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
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

    /**
     * No pooled memory is held, so recycling is empty.
     */
    @Override
    public void recycle() {
        // Nothing to do.
    }
}
