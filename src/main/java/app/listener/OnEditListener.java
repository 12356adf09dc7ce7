/*
 * Pair of callbacks: one reports a deletion at an old position, the other an addition.
 */
package app.listener;

public interface OnEditListener {
    void onDel(int oldPosition);
    void onAdd();
}
