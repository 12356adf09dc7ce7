/*
 * Listener with two events: an add request, and a deletion at a given position.
 */
package com.ixvebex.app.callback;

public interface ImageCallback {

    void onAdd();

    void onDel(int position);
}
