// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the core of one user's IM kit.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginService;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {

    private final IYWConversationService conversationService = new IYWConversationService();
    private final IYWLoginService loginService;
    private final List<IYWConnectionListener> connectionListeners = new ArrayList<>();

    YWIMCore(String userId) {
        loginService = new IYWLoginService(userId);
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    /**
     * Kept but never called in this stub.
     */
    public void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }
}
