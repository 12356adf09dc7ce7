/*
 * Single-method callback that the emotion panel's delete image calls when tapped.
 */
package com.ixvebex.library.emotion.callback;

public interface OnDeleteCallback {

    void onDelete();

}
