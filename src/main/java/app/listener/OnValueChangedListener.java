/*
 * Callback receiving a text, its position and a new integer value.
 */
package app.listener;

public interface OnValueChangedListener {
    /**
     * 数值改变时回调
     */
    void onValueChanged(String text, int position, int value);
}
