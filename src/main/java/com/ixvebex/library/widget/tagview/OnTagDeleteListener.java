/*
 * Callback reporting a deleted tag, with its position and Tag.
 */
package com.ixvebex.library.widget.tagview;

public interface OnTagDeleteListener {
    public void onTagDeleted(int position, Tag tag);
}
