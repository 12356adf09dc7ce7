package com.ixvebex.library.widget.tagview;

import android.graphics.drawable.Drawable;

/**
 * One tag of a TagView: its text and how it looks (text size in sp, text colour, background).
 */
public class Tag {
    public String text;
    /**
     * This is in sp; TagView applies it with COMPLEX_UNIT_SP.
     */
    public float textSize = 14;
    public int textColor = 0xFF666666;
    public Drawable background;

    public Tag(String text) {
        this.text = text;
    }
}
