package app.pool2;

import java.io.Closeable;
import java.io.IOException;

/**
 * A two-way connection that can be half-closed: its output side shut down on its own, and each
 * side's state asked for, before it is closed entirely.
 */
public interface Connection extends Closeable {

    boolean isInputShutdown();

    boolean isOutputShutdown();

    /**
     * Half-close: only the sending side shuts, so isOutputShutdown reports true while input may
     * still be read.
     */
    void shutdownOutput() throws IOException;

    @Override
    void close() throws IOException;
}
