package com.ixvebex.library.net;

/**
 * A request in flight. Cancelling it stops the call, and its callback is never delivered
 * afterwards.
 */
public interface Cancelable {

    /**
     * Can be called at any time and more than once.
     */
    void cancel();
}
