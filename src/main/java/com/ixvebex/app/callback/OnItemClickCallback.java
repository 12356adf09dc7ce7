/*
 * Listener that is handed the clicked View and its position in the list.
 */
package com.ixvebex.app.callback;

import android.view.View;

public interface OnItemClickCallback {

    void onItemClick(View view, int position);
}
