/*
 * Callback receiving a pair of strings, a left value and a right value.
 */
package app.listener;

public interface OnPairSelectListener {
    void onPairSelect(String left, String right);
}
