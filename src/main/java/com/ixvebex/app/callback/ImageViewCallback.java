/*
 * Listener that is handed an ImageView and its position when onView fires.
 */
package com.ixvebex.app.callback;

import android.widget.ImageView;

public interface ImageViewCallback {

    void onView(ImageView imageView, int position);
}
