package com.ixvebex.library.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap; tapping one reports its position and the tag.
 */
public class TagView extends FlexboxLayout {
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With wrapping on, tags that do not fit flow onto a new row instead of staying on one
        // line.
        setFlexWrap(FlexWrap.WRAP);
    }

    public void addTag(final Tag tag) {
        // This is the index the tag gets in tags, taken before the add; the third tag gets 2.
        final int position = tags.size();
        tags.add(tag);
        float density = getResources().getDisplayMetrics().density;
        TextView view = new TextView(getContext());
        view.setText(tag.text);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        view.setTextColor(tag.textColor);
        // Without a background the TextView keeps its default one.
        if (tag.background != null) view.setBackground(tag.background);
        // Uses 10dp horizontal and 5dp vertical padding, with 4dp margins on every side.
        view.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after tags are added still gets
                // clicks; with none set, taps are ignored.
                if (onTagClickListener != null) onTagClickListener.onTagClick(position, tag);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * density);
        params.setMargins(margin, margin, margin, margin);
        addView(view, params);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
