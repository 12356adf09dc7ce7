package com.ixvebex.app.widget.dropmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Groups of filter options under one DropDownMenu tab: the group titles on the left, the options
 * of the picked group on the right. Tapping an option reports its group, its position in the group
 * and its text. A null group array gives an empty group.
 */
public class MultiMenusView extends LinearLayout {
    private final String[][] items;
    private final ListView subList;
    private int group = 0;
    private final int[] checked;
    private OnMultiSelectListener onSelectListener;

    public interface OnMultiSelectListener {
        void onSelect(int menuIndex, int position, String text);
    }

    public MultiMenusView(Context context, String[] titles, final String[][] items) {
        super(context);
        this.items = items;
        // One checked position per group, each starting at 0. The items array itself is read for
        // its length here; only its entries may be null.
        this.checked = new int[items.length];
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ListView groupList = new ListView(context);
        groupList.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        groupList.setAdapter(new SingleMenuView.OptionAdapter(context, titles) {
            @Override
            boolean isChecked(int position) {
                return position == group;
            }
        });
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a group only switches the option list; the listener hears only option
                // taps.
                group = position;
                ((ListView) parent).invalidateViews();
                showGroup();
            }
        });
        // Both lists are half the screen height, and the width is split 2:3 between titles and
        // options.
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        addView(groupList, new LayoutParams(0, height, 2));
        subList = new ListView(context);
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is remembered per group, so switching back to a group shows its
                // choice still marked.
                checked[group] = position;
                subList.invalidateViews();
                // The reported position is within the group's own option array, not across groups.
                if (onSelectListener != null) onSelectListener.onSelect(group, position, items[group][position]);
            }
        });
        addView(subList, new LayoutParams(0, height, 3));
        showGroup();
    }

    public void setOnSelectListener(OnMultiSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void showGroup() {
        // Captured so that the adapter keeps marking the group it was built for, even after group
        // changes.
        final int shown = group;
        // A group past the end of items, or one with a null array, shows an empty option list.
        String[] options = shown < items.length && items[shown] != null ? items[shown] : new String[0];
        subList.setAdapter(new SingleMenuView.OptionAdapter(getContext(), options) {
            @Override
            boolean isChecked(int position) {
                return position == checked[shown];
            }
        });
    }
}
