package com.ixvebex.library.widget.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A form field that can be highlighted when its input is missing.
 */
public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the focus to this field, with the cursor at the end of its text.
     */
    public void highlight() {
        requestFocus();
        // The selection index equals the text length, which puts the cursor after the last
        // character; an empty field gets index 0.
        setSelection(length());
    }
}
