/*
 * Callback receiving a clicked View together with its integer position.
 */
package app.listener;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view, int position);
}
