package com.ixvebex.app.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a TagContainerLayout: its text in a rounded outline. Clicks and long clicks go to the
 * listener with the tag's position and text.
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * position is the index at build time; the container rebuilds the views when the tags change.
     */
    public TagView(Context context, final int position, final String text, final OnTagClickListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.rgb(0x66, 0x66, 0x66));
        // 10 dp at the sides, 4 dp above and below.
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setColor(Color.WHITE);
        // At least 1 px. For example, density 3 gives 1.5, cast to 1 px; density 4 gives 2 px.
        background.setStroke((int) Math.max(1, density / 2), Color.rgb(0xDD, 0xDD, 0xDD));
        setBackground(background);
        // Without a listener the tag gets no click handlers.
        if (listener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagClick(position, text);
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onTagLongClick(position, text);
                    // Returning true consumes the long click, so onTagClick does not also fire.
                    return true;
                }
            });
        }
    }
}
