package com.ixvebex.app.adapter.im;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.im.ImHeadLineActivity;
import com.ixvebex.app.activity.im.ImSearchHistoryActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list whose row 0 is always a fixed header (headline and search entries). Real
 * conversations follow from row 1.
 */
public class CustomerConversationListAdapter extends ConversationListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<UIConversation> datas;

    private OnPortraitItemClick mOnPortraitItemClick;

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the header type. Every other row is a conversation, so callers must keep
        // the placeholder at index 0.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values returned by getItemViewType.
        return 2;
    }

    public CustomerConversationListAdapter(Context context) {
        super(context);

        this.context = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        // Placeholder entry pinned at position 0 for the list header
        UIConversation uiConversation = new UIConversation();
        // The placeholder carries a fixed time and is pinned on top, which keeps it ahead of real
        // conversations in any time-based or top-first ordering.
        uiConversation.setUIConversationTime(4102468327000l);
        uiConversation.setTop(true);
        uiConversation.setConversationType(Conversation.ConversationType.PRIVATE);
        datas.add(uiConversation);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public UIConversation getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View response = null;
        if (type == 0) {
            // The header is inflated fresh on every call and never reuses convertView.
            response = inflater.inflate(R.layout.rc_item_conversation_head, parent, false);
            response.findViewById(R.id.conversation_head_toutiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImHeadLineActivity.class);
                    context.startActivity(intent);
                }
            });
            response.findViewById(R.id.conversation_head_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImSearchHistoryActivity.class);
                    context.startActivity(intent);
                }
            });
            AsyncImageView asyncImageView = ((AsyncImageView) response.findViewById(R.id.rc_item_conversation_head_img));
            asyncImageView.setAvatar("http://m.portal.example/images/app/logo.png",R.drawable.rc_default_portrait);
        } else if (1 == type) {
            ConversationHolder holder = null;
            // Recycled rows carry their holder in the tag. Only header rows skip this path, so a
            // type-1 convertView always holds a ConversationHolder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rc_item_conversation, parent, false);

                holder = new ConversationHolder();
                holder.container = convertView.findViewById(R.id.rc_item_conversation);
                holder.leftPortraitItem = convertView.findViewById(R.id.rc_item1);
                holder.rightPortraitItem = convertView.findViewById(R.id.rc_item2);
                holder.leftUnreadView = convertView.findViewById(R.id.rc_unread_view_left);
                holder.rightUnreadView = convertView.findViewById(R.id.rc_unread_view_right);
                holder.leftPortrait = (AsyncImageView) convertView.findViewById(R.id.rc_left);
                holder.rightPortrait = (AsyncImageView) convertView.findViewById(R.id.rc_right);
                holder.content = (ProviderContainerView) convertView.findViewById(R.id.rc_content);
                holder.leftUnreadCount = (TextView) convertView.findViewById(R.id.rc_unread_message);
                holder.rightUnreadCount = (TextView) convertView.findViewById(R.id.rc_unread_message_right);
                holder.leftUnreadIcon = (ImageView) convertView.findViewById(R.id.rc_unread_message_icon);
                holder.rightUnreadIcon = (ImageView) convertView.findViewById(R.id.rc_unread_message_icon_right);

                convertView.setTag(holder);
            } else {
                holder = (ConversationHolder) convertView.getTag();
            }
            response = convertView;

            final UIConversation conversation = datas.get(position);
            // A conversation type with no registered template has nothing to draw, so null is
            // returned for that row.
            IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName());
            if (provider == null) {
                response = null;
            } else {
                // The provider inflates or reuses its content view inside the container, and then
                // binds this conversation to it.
                View v = holder.content.inflate(provider);
                provider.bindView(v, position, conversation);

                if (conversation.isTop()) {
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }

                // portraitPosition selects the layout: 1 shows the left portrait, 2 shows the
                // right portrait, 3 hides both. Any other value throws.
                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(conversation.getConversationType().getName());
                int default_portrait_id;
                if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    default_portrait_id = R.drawable.rc_default_group_portrait;
                } else if (conversation.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                    default_portrait_id = R.drawable.rc_default_discussion_portrait;
                } else {
                    default_portrait_id = R.drawable.rc_default_portrait;
                }

                if (tag.portraitPosition() == 1) {
                    holder.leftPortraitItem.setVisibility(View.VISIBLE);
                    holder.leftPortraitItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemClick(v, conversation);
                            }
                        }
                    });
                    holder.leftPortraitItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemLongClick(v, conversation);
                            }
                            return true;
                        }
                    });
                    // Gathered conversations always show the default portrait for their type
                    // instead of a per-conversation icon.
                    if (conversation.getConversationGatherState()) {
                        holder.leftPortrait.setAvatar(null, default_portrait_id);
                    } else {
                        if (conversation.getIconUrl() != null) {
                            holder.leftPortrait.setAvatar(conversation.getIconUrl().toString(), default_portrait_id);
                        } else {
                            holder.leftPortrait.setAvatar(null, default_portrait_id);
                        }
                    }

                    if (conversation.getUnReadMessageCount() > 0) {
                        holder.leftUnreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.leftUnreadView, conversation.getUnReadType());

                        if (conversation.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            // Counts above 99 show a fixed string resource instead of the number.
                            // For example, 100 unread messages does not render as "100".
                            if (conversation.getUnReadMessageCount() > 99) {
                                holder.leftUnreadCount.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            } else {
                                holder.leftUnreadCount.setText(Integer.toString(conversation.getUnReadMessageCount()));
                            }
                            holder.leftUnreadCount.setVisibility(View.VISIBLE);
                            holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                        } else {
                            holder.leftUnreadCount.setVisibility(View.GONE);
                            holder.leftUnreadIcon.setImageResource(R.drawable.rc_unread_remind_list_count);
                        }
                    } else {
                        holder.leftUnreadIcon.setVisibility(View.GONE);
                        holder.leftUnreadCount.setVisibility(View.GONE);
                    }

                    holder.rightPortraitItem.setVisibility(View.GONE);
                } else if (tag.portraitPosition() == 2) {
                    holder.rightPortraitItem.setVisibility(View.VISIBLE);

                    holder.rightPortraitItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemClick(v, conversation);
                            }
                        }
                    });
                    holder.rightPortraitItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemLongClick(v, conversation);
                            }
                            return true;
                        }
                    });

                    if (conversation.getConversationGatherState()) {
                        holder.rightPortrait.setAvatar(null, default_portrait_id);
                    } else {
                        if (conversation.getIconUrl() != null) {
                            holder.rightPortrait.setAvatar(conversation.getIconUrl().toString(), default_portrait_id);
                        } else {
                            holder.rightPortrait.setAvatar(null, default_portrait_id);
                        }
                    }

                    if (conversation.getUnReadMessageCount() > 0) {
                        holder.rightUnreadIcon.setVisibility(View.VISIBLE);
                        setUnReadViewLayoutParams(holder.rightUnreadView, conversation.getUnReadType());

                        if (conversation.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                            holder.leftUnreadCount.setVisibility(View.VISIBLE);

                            if (conversation.getUnReadMessageCount() > 99) {
                                holder.rightUnreadCount.setText(context.getResources().getString(R.string.rc_message_unread_count));
                            } else {
                                holder.rightUnreadCount.setText(Integer.toString(conversation.getUnReadMessageCount()));
                            }

                            holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_count_bg);
                        } else {
                            holder.leftUnreadCount.setVisibility(View.GONE);
                            holder.rightUnreadIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
                        }
                    } else {
                        holder.leftUnreadIcon.setVisibility(View.GONE);
                        holder.leftUnreadCount.setVisibility(View.GONE);
                    }

                    holder.leftPortraitItem.setVisibility(View.GONE);
                } else if (tag.portraitPosition() == 3) {
                    holder.rightPortraitItem.setVisibility(View.GONE);
                    holder.leftPortraitItem.setVisibility(View.GONE);
                } else {
                    throw new IllegalArgumentException("the portrait position is wrong!");
                }
            }

        }
        return response;
    }

    @Override
    protected void setUnReadViewLayoutParams(View unReadView, UIConversation.UnreadRemindType unreadType) {
        // This cast assumes the badge's parent produces margin layout params.
        ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)unReadView.getLayoutParams();
        Context context=unReadView.getContext();
        if (unreadType==UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            params.width=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            params.height=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            params.leftMargin=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_44);
            params.topMargin=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_5);
        } else {
            params.width=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            params.height=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            params.leftMargin=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_50);
            params.topMargin=(int)context.getResources().getDimension(R.dimen.rc_dimen_size_7);
        }
        unReadView.setLayoutParams(params);
    }

    protected class ConversationHolder {
        public View container;
        public View leftPortraitItem;
        public View leftUnreadView;
        public ImageView leftUnreadIcon;
        public TextView leftUnreadCount;
        public View rightPortraitItem;
        public View rightUnreadView;
        public ImageView rightUnreadIcon;
        public TextView rightUnreadCount;
        public AsyncImageView leftPortrait;
        public AsyncImageView rightPortrait;
        public ProviderContainerView content;
    }

    @Override
    public void add(UIConversation data) {
        datas.add(data);
    }

    @Override
    public void add(UIConversation data, int position) {
        datas.add(position, data);
    }

    @Override
    public void remove(int index) {
        datas.remove(index);
    }

    /**
     * Left empty, so the placeholder header row (and everything else) survives a clear from the
     * superclass.
     */
    @Override
    public void clear() {

    }

    public void addCollection(List<UIConversation> data) {
        datas.addAll(data);
    }

    /**
     * Scans from the end and returns the last row with the given type. Any row with a null type
     * ends the scan with -1.
     */
    @Override
    public int findGatheredItem(Conversation.ConversationType conversationType) {
        int count = getCount();
        for (int i = count - 1; i >= 0; i--) {
            UIConversation model = getItem(i);
            if (model.getConversationType() == null) {
                return -1;
            } else if (model.getConversationType().equals(conversationType)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        int count = getCount();
        for (int i = count - 1; i >= 0; i--) {
            UIConversation model = getItem(i);
            if (model.getConversationType() == null || model.getConversationTargetId() == null) {
                return -1;
            } else if (model.getConversationType().equals(conversationType)
                    && model.getConversationTargetId().equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        this.mOnPortraitItemClick = onPortraitItemClick;
    }

    /**
     * Callback for taps and long taps on a row's portrait. Long taps are always reported as
     * consumed, whatever this returns.
     */
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation uiConversation);

        boolean onPortraitItemLongClick(View view, UIConversation uiConversation);
    }

}
