package app.emojimodel;

import android.graphics.drawable.Drawable;

/**
 * One entry of the horizontal emoji bar: its icon and whether it is the chosen one.
 */
public class EmojiItem {

    public Drawable drawable;
    public String title;
    /**
     * All fields are public and mutable. They start as null and false.
     */
    public boolean selected;
}
