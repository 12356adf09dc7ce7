// Stands in for RongCloud IMKit's io.rong.imkit.emoticon.EmojiTab (not served): the default emoji
// tab, a grid of the Unicode emoticons (U+1F600..U+1F64F) and a delete key.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class EmojiTab implements IEmoticonTab {

    private static final String DELETE = "\u232B";

    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        // No tab icon in this stub, unlike IMKit's EmojiTab, which supplies one.
        return null;
    }

    @Override
    public View obtainTabPager(Context context) {
        final List<String> items = new ArrayList<>();
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            items.add(new String(Character.toChars(cp)));
        }
        items.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position == items.size() - 1) {
                    listener.onDeleteClick();
                } else {
                    listener.onEmojiClick(items.get(position));
                }
            }
        });
        return grid;
    }

    @Override
    public void onTableSelected(int position) {
    }
}
