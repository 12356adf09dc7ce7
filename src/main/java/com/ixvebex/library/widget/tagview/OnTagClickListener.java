/*
 * Callback for a tap on a tag, given its position and Tag.
 */
package com.ixvebex.library.widget.tagview;

public interface OnTagClickListener {
    public void onTagClick(int position, Tag tag);
}
