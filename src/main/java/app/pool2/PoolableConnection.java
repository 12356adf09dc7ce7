/*
 * Pooled connection contract adding thresholded idle listeners, release and close notifications,
 * and an in-use check.
 */
package app.pool2;

import event.EventSource;

public interface PoolableConnection extends Poolable {

    void addIdleListener(EventSource.Listener listener, long threshold);
    void onReleased();
    boolean isInUse();
    void onClosed();
    void removeListener(EventSource.Listener listener);
}
