// Stands in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter (not served):
// the base of the app's conversation list adapter.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import io.rong.imkit.model.UIConversation;

public abstract class ConversationListAdapter extends BaseAdapter {

    protected final Context mContext;

    public ConversationListAdapter(Context context) {
        this.mContext = context;
    }

    protected void setUnReadViewLayoutParams(View unReadView, UIConversation.UnreadRemindType unreadType) {
    }
}
