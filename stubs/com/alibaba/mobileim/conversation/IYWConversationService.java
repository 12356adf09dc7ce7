// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the conversation service of a YWIMCore. No messages arrive here (there is no server), so the
// unread count stays 0; the listeners the app adds are kept.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {

    /**
     * The push and unread listeners are kept but never called here. The SDK's service calls them
     * as messages arrive.
     */
    private final List<IYWP2PPushListener> pushListeners = new ArrayList<>();
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<>();
    private IYWMessageLifeCycleListener messageLifeCycleListener;
    private int unreadCount;

    public void addP2PPushListener(IYWP2PPushListener listener) {
        pushListeners.add(listener);
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.add(listener);
    }

    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        messageLifeCycleListener = listener;
    }

    public IYWMessageLifeCycleListener getMessageLifeCycleListener() {
        return messageLifeCycleListener;
    }

    public int getAllUnreadCount() {
        return unreadCount;
    }
}
