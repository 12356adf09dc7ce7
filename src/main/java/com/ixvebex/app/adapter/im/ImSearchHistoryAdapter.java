/*
 * Shows combined search results in one RecyclerView: all friend entries first, then all
 * chat-record entries, with a section title above the first row of each group. Both lists live
 * inside the adapter; setData replaces them together and clear empties them, each followed by a
 * full refresh. The row kind is decided only by comparing the position with the friend count, so
 * there is a single view type and every bind must reset any view it shows or hides. Taps go to
 * separate listeners for friends and for chat records.
 */
package com.ixvebex.app.adapter.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.im.ChatSearchRecord;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class ImSearchHistoryAdapter extends RecyclerView.Adapter<ImSearchHistoryAdapter.SearchHistoryViewHolder> {

    /**
     * Friends fill positions 0 to friends.size()-1, and chat records follow them.
     */
    private List<ChatSearchRecord.Friend> friends;
    private List<ChatSearchRecord.ChatRecord> chatRecords;
    private LayoutInflater inflater;
    private Context context;
    private ChatRecordClickListener chatRecordClickListener;
    private FriendClickListener friendClickListener;

    public ImSearchHistoryAdapter(Context context) {
        this.context = context;
        friends = new ArrayList<>();
        chatRecords = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear(){
        friends.clear();
        chatRecords.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces both lists at once; the given lists are copied into the adapter's own lists, so
     * later changes to the arguments do not affect it.
     */
    public void setData(List<ChatSearchRecord.Friend> friends, List<ChatSearchRecord.ChatRecord> chatRecords) {
        this.friends.clear();
        this.chatRecords.clear();
        this.friends.addAll(friends);
        this.chatRecords.addAll(chatRecords);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        // For example, with 2 friends and 3 chat records, positions 0 and 1 are friends and
        // positions 2 to 4 map to chat records 0 to 2.
        if (friends.size() > position) {
            final ChatSearchRecord.Friend friend = friends.get(position);
            final String img = friend.getMyFace();
            holder.mTitleV.setText("经纪人");
            // The name falls back from memo name to name to username; if all three are empty, the
            // text left from the holder's earlier use stays in place.
            if(!TextUtils.isEmpty(friend.getMemoName())){
                holder.mNameV.setText(friend.getMemoName());
            }else if(!TextUtils.isEmpty(friend.getName())) {
                holder.mNameV.setText(friend.getName());
            }else if(!TextUtils.isEmpty(friend.getUsername())){
                holder.mNameV.setText(friend.getUsername());
            }
            // Friend rows hide the record-count line and the chat branch turns it back on, which
            // matters because holders are reused between the two kinds.
            if (holder.mRecordV.getVisibility() == View.VISIBLE) {
                holder.mRecordV.setVisibility(View.GONE);
            }
            holder.mImgV.setAvatar(img, R.drawable.rc_default_portrait);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (friendClickListener != null) {
                        // A friend click reports the adapter position, which equals the index into
                        // friends.
                        friendClickListener.onFriendClick(friend, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.mTimeV.setVisibility(View.GONE);
            // Only the first friend row shows the section title.
            if (position == 0) {
                if (holder.mTitleV.getVisibility() == View.GONE) {
                    holder.mTitleV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.mTitleV.getVisibility() == View.VISIBLE) {
                    holder.mTitleV.setVisibility(View.GONE);
                }
            }
        } else {
            // The title text is set on every chat row but is visible only on the first one.
            final ChatSearchRecord.ChatRecord chatRecord = chatRecords.get(position - friends.size());
            holder.mTitleV.setText("聊天记录");
            final String name = chatRecord.getName();
            final String img = chatRecord.getMyFace();
            final int count = chatRecord.getCount();
            holder.mImgV.setAvatar(img, R.drawable.rc_default_portrait);
            holder.mNameV.setText(name);
            // The record line shows the match count; for example, a count of 3 gives "有3条相关记录".
            holder.mRecordV.setText("有" + count + "条相关记录");
            if (holder.mRecordV.getVisibility() == View.GONE) {
                holder.mRecordV.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (chatRecordClickListener != null) {
                        // A chat click reports the index into chatRecords, not the adapter
                        // position; for example, adapter position 4 with 2 friends reports 2.
                        chatRecordClickListener.onChatRecordClick(chatRecord, position - friends.size());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.mTimeV.setVisibility(View.GONE);
            // The title shows only on the first chat row, the one right after the last friend.
            if ((position - friends.size()) == 0) {
                if (holder.mTitleV.getVisibility() == View.GONE) {
                    holder.mTitleV.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.mTitleV.getVisibility() == View.VISIBLE) {
                    holder.mTitleV.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.im_search_history_item, viewGroup, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Total rows are the two group sizes added together; empty lists give zero rows.
        return friends.size() + chatRecords.size();
    }

    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_search_history_item_title)
        TextView mTitleV;
        @BindView(R.id.im_search_history_item_img)
        AsyncImageView mImgV;
        @BindView(R.id.im_search_history_item_name)
        TextView mNameV;
        @BindView(R.id.im_search_history_item_record)
        TextView mRecordV;
        @BindView(R.id.im_search_history_item_time)
        TextView mTimeV;

        public SearchHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnChatRecordClickListener(ChatRecordClickListener listener) {
        this.chatRecordClickListener = listener;
    }

    public void setOnFriendClickListener(FriendClickListener listener) {
        this.friendClickListener = listener;
    }

    public interface ChatRecordClickListener {
        void onChatRecordClick(ChatSearchRecord.ChatRecord record, int position);
    }

    public interface FriendClickListener {
        void onFriendClick(ChatSearchRecord.Friend friend, int position);
    }
}
