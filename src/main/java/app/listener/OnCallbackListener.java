/*
 * Callback with no arguments that signals that something has happened.
 */
package app.listener;

public interface OnCallbackListener {
    void onCallback();
}
