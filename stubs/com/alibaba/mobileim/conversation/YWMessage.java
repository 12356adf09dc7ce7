// Stands in for Alibaba mobileim (OpenIM, chat service, not served): one chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    private final String conversationId;
    private final String authorUserId;
    private final String content;

    public YWMessage(String conversationId, String authorUserId, String content) {
        this.conversationId = conversationId;
        this.authorUserId = authorUserId;
        this.content = content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getContent() {
        return content;
    }
}
