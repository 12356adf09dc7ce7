/*
 * Callback reporting the integer position of a selected item.
 */
package app.listener;

public interface OnItemSelectListener {
    void onItemClick(int position);
}
