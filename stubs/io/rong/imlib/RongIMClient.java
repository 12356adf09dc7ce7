// Stands in for RongCloud IMLib's io.rong.imlib.RongIMClient (not served). There is no chat server
// here: the client connects the given token at once, keeps every conversation and message in this
// process, stores what the app sends, counts received messages that are not read yet, and reports
// its connection status to the listener the app sets. insertIncomingMessage is where a message from
// the other side enters (the stand-in's receiving end).
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1),
        RC_NET_UNAVAILABLE(30002),
        RC_CONN_USER_OR_PASSWD_ERROR(31004),
        PARAMETER_ERROR(33003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Callers are written against two generations of this callback: onError(ConnectionErrorCode)
     * with onDatabaseOpened, and onTokenIncorrect with onError(ErrorCode). Both are here; a failed
     * connect calls both error forms.
     */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public void onError(ConnectionErrorCode connectionErrorCode) {
        }

        public void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus) {
        }

        public void onTokenIncorrect() {
        }

        public void onError(ErrorCode errorCode) {
        }
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            CONNECTING(1),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4),
            SERVER_INVALID(5);

            private final int code;

            ConnectionStatus(int code) {
                this.code = code;
            }

            public int getValue() {
                return code;
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private String currentUserId;
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Connects the token; the local session is that token's until the app names its user. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        // The callback runs before connect returns, unlike RongIMClient, which answers only after
        // the server replies.
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    private void doConnect(String token, ConnectCallback callback) {
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (TextUtils.isEmpty(token)) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                callback.onTokenIncorrect();
                callback.onError(ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR);
            }
            return;
        }
        if (currentUserId == null) {
            // The token itself becomes the user id here; RongIMClient instead reports the user id
            // that the server has bound to the token.
            currentUserId = token;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(currentUserId);
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    /** Ends the session: the status goes to DISCONNECTED and the kept conversations are dropped. */
    public void logout() {
        synchronized (conversations) {
            conversations.clear();
        }
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (message.getTargetId() == null || message.getConversationType() == null || message.getContent() == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setRead(true);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** The receiving end: a message from senderUserId arrives in the conversation with targetId. */
    public Message insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setSentTime(System.currentTimeMillis());
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setRead(tag != null && (tag.flag() & MessageTag.ISCOUNTED) != MessageTag.ISCOUNTED);
        store(message);
        if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
        return message;
    }

    private void store(Message message) {
        synchronized (conversations) {
            message.setMessageId(nextMessageId++);
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = conversations.get(key);
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(key, list);
            }
            list.add(message);
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        synchronized (conversations) {
            List<Message> list = conversations.get(key(type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    /** The kept conversations, the one with the latest message first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> out = new ArrayList<>();
        synchronized (conversations) {
            for (List<Message> list : conversations.values()) {
                int unread = 0;
                for (Message message : list) {
                    if (!message.isRead()) {
                        unread++;
                    }
                }
                Message latest = list.get(list.size() - 1);
                out.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest, unread));
            }
        }
        out.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        callback.onSuccess(out);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (conversations) {
            for (List<Message> list : conversations.values()) {
                for (Message message : list) {
                    if (!message.isRead()) {
                        count++;
                    }
                }
            }
        }
        callback.onSuccess(count);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (conversations) {
            List<Message> list = conversations.get(key(type, targetId));
            if (list != null) {
                for (Message message : list) {
                    message.setRead(true);
                }
            }
        }
    }

    /** Typing status goes to the other side; with no other side here it is not kept. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }
}
