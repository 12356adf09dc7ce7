/*
 * Callback receiving a clicked item View and its integer position.
 */
package app.listener;

import android.view.View;

public interface OnViewItemClickListener {
    void onItemClick(View view, int position);
}
