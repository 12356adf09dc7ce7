/*
 * Listener that is handed the clicked position of a news header item.
 */
package com.ixvebex.app.callback;

public interface NewsHeaderItemCallback {

    void onNewsHeaderItemClick(int position);
}
