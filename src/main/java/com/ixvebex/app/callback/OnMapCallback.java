/*
 * Listener with one event, onCallback, which takes no arguments.
 */
package com.ixvebex.app.callback;

public interface OnMapCallback {

    void onCallback();
}
