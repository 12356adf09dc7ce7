// Stands in for Alibaba mobileim (OpenIM, chat service, not served): told when the total unread count changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
