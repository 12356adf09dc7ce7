// Stands in for Alibaba mobileim (OpenIM, chat service, not served): sees each message before it is sent and when sending ends.
package com.alibaba.mobileim.conversation;

public interface IYWMessageLifeCycleListener {

    YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

    void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState state);
}
