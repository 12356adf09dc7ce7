/*
 * Reports a chosen position to the listener as a single int value.
 */
package app.callback;

public interface SelectionCallback {
    void onSelected(int position);
}
