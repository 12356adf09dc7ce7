/*
 * Listener that is handed the long-pressed View and its position in the list.
 */
package com.ixvebex.app.callback;

import android.view.View;

public interface OnItemLongClickCallback {

    void onItemLongClick(View view, int position);
}
