// Stands in for Alibaba mobileim (OpenIM, chat service, not served): one conversation.
package com.alibaba.mobileim.conversation;

public class YWConversation {

    private final String conversationId;

    public YWConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
