// Stands in for Alibaba mobileim's conversation list fragment (OpenIM, chat service, not served).
// The kit's chat screens are the local chat screen (the RongCloud stand-in's ConversationActivity),
// whose conversations the RongCloud stand-in keeps; this list shows those private conversations,
// the latest first, each with the other side's name (or id), its last text and its unread count, and
// opens that chat screen on a tap. It reads them again each time it is shown, and redraws the names
// when a user info the app hands in arrives while it is shown.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class YWConversationListFragment extends Fragment {

    private final List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private final RongUserInfoManager.UserDataObserver userObserver = info -> adapter.notifyDataSetChanged();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                    int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                    row.setPadding(pad, pad, pad, pad);
                    row.addView(new TextView(parent.getContext()));
                    row.addView(new TextView(parent.getContext()));
                }
                Conversation c = conversations.get(position);
                UserInfo info = RongIM.getInstance().getUserInfo(c.getTargetId());
                String name = info == null || info.getName() == null ? c.getTargetId() : info.getName();
                ((TextView) row.getChildAt(0)).setText(c.getUnreadMessageCount() > 0 ? name + " (" + c.getUnreadMessageCount() + ")" : name);
                ((TextView) row.getChildAt(1)).setText(c.getLatestMessage() instanceof TextMessage
                        ? ((TextMessage) c.getLatestMessage()).getContent() : "[消息]");
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetId = conversations.get(position).getTargetId();
                UserInfo info = RongIM.getInstance().getUserInfo(targetId);
                RongIM.getInstance().startPrivateChat(getContext(), targetId, info == null ? null : info.getName());
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongUserInfoManager.getInstance().addUserDataObserver(userObserver);
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                for (Conversation c : result) {
                    if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
                        conversations.add(c);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        RongUserInfoManager.getInstance().removeUserDataObserver(userObserver);
    }
}
