/*
 * Callback that reports a clicked item by its position alone.
 */
package app.listener2;

public interface OnItemClickListener {

    void onItemClick(int pos);
}
