// Stands in for RongCloud IMKit's io.rong.imkit.widget.adapter.ConversationListAdapter (not served):
// the list adapter of conversation items that the app's conversation list adapter extends.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public abstract class ConversationListAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final List<UIConversation> mList = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(UIConversation data) {
        mList.add(data);
    }

    public void add(UIConversation data, int position) {
        mList.add(position, data);
    }

    public void remove(int index) {
        mList.remove(index);
    }

    public void clear() {
        mList.clear();
    }

    public int findGatheredItem(Conversation.ConversationType conversationType) {
        for (int i = getCount() - 1; i >= 0; i--) {
            if (conversationType.equals(getItem(i).getConversationType())) {
                return i;
            }
        }
        return -1;
    }

    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        for (int i = getCount() - 1; i >= 0; i--) {
            UIConversation item = getItem(i);
            if (conversationType.equals(item.getConversationType()) && targetId != null
                    && targetId.equals(item.getConversationTargetId())) {
                return i;
            }
        }
        return -1;
    }

    protected void setUnReadViewLayoutParams(View unReadView, UIConversation.UnreadRemindType unreadType) {
    }
}
