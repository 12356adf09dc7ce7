/*
 * Base idle-expiry listener that records its connection and a creation time and, when told the
 * connection has been idle, shuts it down in two steps. An expiry with both directions open only
 * shuts down output. A later expiry, once either direction is shut, closes the connection fully,
 * and any IOException falls back to a full close.
 */
package app.pool2;

import java.io.IOException;

import logging.ClassLogger;
import logging.LogFactory;

public abstract class IdleTimeoutHandler implements IdleListener {

    protected final Connection connection;
    private final long createdTime;
    private static final ClassLogger log = LogFactory.getLogger(IdleTimeoutHandler.class);

    public IdleTimeoutHandler(Connection connection) {
        this.connection = connection;
        // Defaults to the current time in epoch milliseconds; the other constructor takes a
        // caller-supplied value.
        this.createdTime = System.currentTimeMillis();
    }

    public IdleTimeoutHandler(Connection connection, long createdTime) {
        this.connection = connection;
        this.createdTime = createdTime;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    public Connection getConnection() {
        return connection;
    }

    @Override
    public String toString() {
        return String.format("%s@%x", this.getClass().getSimpleName(), this.hashCode());
    }

    @Override
    public void onIdleExpired(long idleForMs) {
        try {
            log.debug("onIdleExpired {}ms {} {}", idleForMs, this, connection);
            // Half-close first; close fully once either side is already shut down
            if (connection.isInputShutdown() || connection.isOutputShutdown()) {
                connection.close();
            } else {
                connection.shutdownOutput();
            }
        } catch (IOException e) {
            log.logException(e);
            try {
                connection.close();
            } catch (IOException e1) {
                log.logException(e1);
            }
        }
    }
}
