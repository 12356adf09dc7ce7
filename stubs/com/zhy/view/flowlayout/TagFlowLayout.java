// Stands in for hongyangAndroid FlowLayout (com.zhy.view.flowlayout.TagFlowLayout, not served): a
// FlowLayout filled from a TagAdapter whose tags can be tapped to select them (checked state), up
// to a maximum count; -1 means no limit.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::rebuild);
        rebuild();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * This only stores the limit. hongyangAndroid's TagFlowLayout also clears a selection larger
     * than the new count and rebuilds the tags.
     */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /**
     * Selection is not kept in saved instance state here, unlike hongyangAndroid's TagFlowLayout.
     * Each rebuild starts again from the adapter's preselected positions.
     */
    private void rebuild() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = viewFor(adapter, i);
            TagView holder = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            // The tag's margins move to its holder; the tag itself fills the holder.
            LayoutParams lp = tag.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                holder.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) lp));
            } else if (lp != null) {
                holder.setLayoutParams(new MarginLayoutParams(lp));
            }
            holder.addView(tag, new FrameLayout.LayoutParams(
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            holder.setChecked(selected.contains(i));
            final int position = i;
            holder.setOnClickListener(v -> onTagTapped(holder, position));
            addView(holder);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> View viewFor(TagAdapter<T> a, int position) {
        return a.getView(this, position, a.getItem(position));
    }

    private void onTagTapped(TagView holder, int position) {
        if (holder.isChecked()) {
            holder.setChecked(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            ((TagView) getChildAt(previous)).setChecked(false);
            selected.clear();
            holder.setChecked(true);
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            holder.setChecked(true);
            selected.add(position);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(holder.getChildAt(0), position, this);
        }
    }

    /** Wraps one tag so that selector drawables see its checked state. */
    static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
