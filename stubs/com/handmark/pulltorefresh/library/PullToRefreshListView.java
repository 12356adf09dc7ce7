// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView,
// not served): a PullToRefreshBase around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The ListView takes the layout's attributes (divider, selector...) but not its id.
        listView.setId(android.R.id.list);
        // Like the library, a non-selectable header row (its loading frame) comes before the items.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
