/*
 * Callback reporting a new checked state as a boolean.
 */
package app.ui.event;

public interface CheckListener {
    void onCheck(boolean checked);
}
