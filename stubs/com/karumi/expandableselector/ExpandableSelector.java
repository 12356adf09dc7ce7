// Stands in for Karumi ExpandableSelector (com.karumi.expandableselector.ExpandableSelector, not
// served), built on the ExpandableSelectorAnimator in the sources: a stack of buttons, one per
// item; folded it shows the first item only, and tapping it unfolds the others above it. While
// unfolded, a tap on any button is reported with the item's index.
package com.karumi.expandableselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.karumi.expandableselector.animation.ExpandableSelectorAnimator;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSelector extends FrameLayout {

    private static final int ANIMATION_DURATION = 300;

    private final ExpandableSelectorAnimator animator;
    private OnExpandableItemClickListener listener;

    public ExpandableSelector(Context context) {
        this(context, null);
    }

    public ExpandableSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator = new ExpandableSelectorAnimator(this, ANIMATION_DURATION);
    }

    /**
     * One button per item. The animator shows the last view of its list when folded and spreads
     * the list upwards from the last one when unfolded, so the buttons go to it in reverse order:
     * item 0 is the face.
     */
    public void showExpandableItems(List<ExpandableItem> items) {
        removeAllViews();
        animator.reset();
        List<View> views = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            final int index = i;
            final Button button = new Button(getContext());
            button.setText(items.get(i).getTitle());
            button.setOnClickListener(v -> onButtonClicked(index, button));
            button.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            views.add(button);
        }
        animator.setViews(views);
    }

    public void setOnExpandableItemClickListener(OnExpandableItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return animator.isExpanded();
    }

    public boolean isCollapsed() {
        return !isExpanded();
    }

    public void expand() {
        if (isCollapsed()) {
            animator.expand(() -> { });
        }
    }

    public void collapse() {
        if (isExpanded()) {
            animator.collapse(() -> { });
        }
    }

    private void onButtonClicked(int index, View button) {
        if (isCollapsed()) {
            expand();
        } else if (listener != null) {
            listener.onExpandableItemClickListener(index, button);
        }
    }
}
