/*
 * Holds a kind and fixed capacity for read and write buffers plus a kind for variable-size
 * buffers, and allocates or tests buffers against them. The allocate methods build a HeapBuffer,
 * DirectBuffer or IndirectBuffer from the configured kind. matchesRead and matchesWrite accept a
 * buffer only when both its capacity and its class agree with the configuration.
 */
package app.pool2;

import buffer.DirectBuffer;
import buffer.IndirectBuffer;

public abstract class BufferFactory implements BufferFactory2 {

    protected final BufferKind readKind;
    protected final int readSize;
    protected final BufferKind writeKind;
    protected final int writeSize;
    /**
     * bufferKind governs only allocateBuffer, whose size is given per call rather than fixed here.
     */
    protected final BufferKind bufferKind;

    public BufferFactory(BufferKind readKind, int readSize, BufferKind writeKind, int writeSize, BufferKind bufferKind) {
        this.readKind = readKind;
        this.readSize = readSize;
        this.writeKind = writeKind;
        this.writeSize = writeSize;
        this.bufferKind = bufferKind;
    }

    public final boolean matchesWrite(Buffer buffer) {
        // Capacity must match exactly; e.g. with writeSize 8192, a 16384-byte buffer of the right
        // kind is still rejected.
        if (buffer.capacity() != writeSize) {
            return false;
        }
        switch (writeKind) {
            case BYTE_ARRAY:
                // indirect buffers are heap buffers too, but not plain byte arrays
                return buffer instanceof HeapBuffer && !(buffer instanceof IndirectBuffer);
            case DIRECT:
                return buffer instanceof DirectBuffer;
            case INDIRECT:
                return buffer instanceof IndirectBuffer;
            default:
                return false;
        }
    }

    public final boolean matchesRead(Buffer buffer) {
        if (buffer.capacity() != readSize) {
            return false;
        }
        // Same class tests as matchesWrite, checked against readKind after the readSize capacity
        // test.
        switch (readKind) {
            case BYTE_ARRAY:
                return buffer instanceof HeapBuffer && !(buffer instanceof IndirectBuffer);
            case DIRECT:
                return buffer instanceof DirectBuffer;
            case INDIRECT:
                return buffer instanceof IndirectBuffer;
            default:
                return false;
        }
    }

    protected final Buffer allocateWriteBuffer() {
        switch (writeKind) {
            case BYTE_ARRAY:
                return new HeapBuffer(writeSize);
            case DIRECT:
                return new DirectBuffer(writeSize);
            case INDIRECT:
                return new IndirectBuffer(writeSize);
            default:
                // A BufferKind outside the three listed cases throws instead of returning null.
                throw new IllegalStateException();
        }
    }

    protected final Buffer allocateBuffer(int size) {
        switch (bufferKind) {
            case BYTE_ARRAY:
                return new HeapBuffer(size);
            case DIRECT:
                return new DirectBuffer(size);
            case INDIRECT:
                return new IndirectBuffer(size);
            default:
                throw new IllegalStateException();
        }
    }

    protected final Buffer allocateReadBuffer() {
        switch (readKind) {
            case BYTE_ARRAY:
                return new HeapBuffer(readSize);
            case DIRECT:
                return new DirectBuffer(readSize);
            case INDIRECT:
                return new IndirectBuffer(readSize);
            default:
                throw new IllegalStateException();
        }
    }

    public int getWriteSize() {
        return writeSize;
    }

    public int getReadSize() {
        return readSize;
    }
}
