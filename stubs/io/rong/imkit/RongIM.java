// Stands in for RongCloud IMKit's io.rong.imkit.RongIM (chat service, not served): the app's entry to
// the local chat stand-in. It connects through RongIMClient, passes what the app sends through the
// send listener the app sets, keeps the user infos the app hands in, counts unread messages and opens
// ConversationActivity, the plain conversation screen, for a private chat.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

public class RongIM {

    public enum SentMessageErrorCode {
        UNKNOWN(-1),
        NOT_IN_DISCUSSION(21406),
        NOT_IN_GROUP(22406),
        REJECTED_BY_BLACKLIST(405);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static ConversationClickListener conversationClickListener;
    private OnSendMessageListener sendMessageListener;
    private UserInfo currentUserInfo;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongContext.getInstance().setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongContext.getInstance().registerMessageType(messageContentClass);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public static void registerConversationTemplate(IContainerItemProvider<?> provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The isCacheUserInfo flag is ignored in this stub, so getUserInfo caches every provider
        // result; IMKit caches them only when the flag is true.
        userInfoProvider = provider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null) {
            RongIMClient.getInstance().setCurrentUserId(userInfo.getUserId());
        }
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    /** The cached user info, else what the app's UserInfoProvider gives (which may be null). */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            RongUserInfoManager.getInstance().setUserInfo(info);
        }
        return info;
    }

    public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(message, null);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(message, SentMessageErrorCode.UNKNOWN);
                }
            }
        });
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        currentUserInfo = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || targetId == null) {
            throw new IllegalArgumentException("context and targetId must not be null");
        }
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
