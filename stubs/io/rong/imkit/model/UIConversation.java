// Stands in for RongCloud IMKit's io.rong.imkit.model.UIConversation (not served): one item of a
// conversation list.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    public enum UnreadRemindType {
        NO_REMIND,
        REMIND_ONLY,
        REMIND_WITH_COUNTING
    }

    private long uiConversationTime;
    private boolean top;
    private Conversation.ConversationType conversationType;
    private String conversationTargetId;
    private boolean gatherState;
    private Uri iconUrl;
    private int unReadMessageCount;
    private UnreadRemindType unReadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public long getUIConversationTime() {
        return uiConversationTime;
    }

    public void setUIConversationTime(long time) {
        this.uiConversationTime = time;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public void setConversationTargetId(String targetId) {
        this.conversationTargetId = targetId;
    }

    public boolean getConversationGatherState() {
        return gatherState;
    }

    public void setConversationGatherState(boolean state) {
        this.gatherState = state;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        this.unReadMessageCount = count;
    }

    public UnreadRemindType getUnReadType() {
        return unReadType;
    }

    public void setUnReadType(UnreadRemindType type) {
        this.unReadType = type;
    }
}
